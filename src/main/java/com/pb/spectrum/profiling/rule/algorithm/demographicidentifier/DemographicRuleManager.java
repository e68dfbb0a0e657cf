/*
 * Loads the bundled demographic CSV files into the shared DemographicDataProcessor. Each file's
 * header names become category names. Each lowercased cell value maps to the list of headers it
 * appears under, merged across all files into one map. initialize stores the finished map and name
 * set only after every file has been read; on any failure it records an error in the processor
 * instead. getDemographicSemanticTypes reads just the headers of the same files.
 */
package com.pb.spectrum.profiling.rule.algorithm.demographicidentifier;

import com.pb.spectrum.iosdk.datasource.util.UnicodeReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DemographicRuleManager {

	private static Log log = LogFactory.getLog(DemographicRuleManager.class);

	/**
	 * Because this is a HashSet, files are read in an unspecified order, and that order sets the
	 * order of categories in each value's list.
	 */
	private static Set<String> fileNames = new HashSet<>();

	static {
		fileNames.add("cities.csv");
		fileNames.add("country_names.csv");
		fileNames.add("CountryCodeIso2.csv");
		fileNames.add("CountryCodeIso3.csv");
		fileNames.add("g1familynames.csv");
		fileNames.add("g1firstnames.csv");
		fileNames.add("states.csv");
		fileNames.add("gender.csv");
		fileNames.add("title.csv");
		fileNames.add("company.csv");
		fileNames.add("nationality.csv");
	}

	public static void initialize() {
		try {

			log.debug("semantic map builder thread started....");

			long t1 = System.currentTimeMillis();
			// Built in locals and published only after all files load, so a failure part-way never
			// puts a partial map into the processor.
			Map<String, List<String>> semanticCategoryMap = new HashMap<>();
			// used to keep track of potential fields in file
			Set<String> potentialFields = new HashSet<>();

			prepareDataMapAndPotentialFields(semanticCategoryMap, potentialFields);

			DemographicDataProcessor.INSTANCE.setSemanticCategoryMap(semanticCategoryMap);
			DemographicDataProcessor.INSTANCE.setPotentialFields(potentialFields);

			long t2 = System.currentTimeMillis();
			log.debug("Semantic Map build: Time Taken: " + (t2 - t1) + " Milli Seconds");

			log.debug("semantic map builder thread completed....");

		} catch (Throwable e) {
			// Catching Throwable turns any load problem into the processor's error state, which
			// configuredToRun then reports.
			DemographicDataProcessor.INSTANCE.setSemanticCategoryMap(null);
			DemographicDataProcessor.INSTANCE.setHasError(true);
			DemographicDataProcessor.INSTANCE.setErrorMessage(e.getMessage());
			log.error("Error loading semantic data.." + e.getMessage());
			e.printStackTrace();
		}

	}

	private static void prepareDataMapAndPotentialFields(Map<String, List<String>> semanticCategoryMap,
			Set<String> potentialFields) throws IOException {
		// Each file is read from the classpath under demographic/datafiles/.
		for (String fileName : fileNames) {
			InputStream inputStream = DemographicRuleManager.class.getClassLoader()
					.getResourceAsStream("demographic/datafiles/" + fileName);
			log.debug("Processing file: " + fileName);
			processDataFile(semanticCategoryMap, potentialFields, inputStream);
		}
		log.debug("Map created successfully...");
	}

	private static void processDataFile(Map<String, List<String>> semanticCategoryMap, Set<String> potentialFields,
			InputStream inputStream) throws IOException {
		UnicodeReader unicodeReader = new UnicodeReader(inputStream, "UTF-8");
		// The first CSV row supplies the header names used as category names.
		try (CSVParser parser = CSVFormat.EXCEL.withHeader().parse(unicodeReader)) {

			Map<String, Integer> headers = parser.getHeaderMap();

			// Take a file with headers A and B and a row "Paris,Lyon": "paris" gets A and "lyon"
			// gets B. A value found under several headers, or on several rows of one column, gets
			// one entry per occurrence, so a list can repeat a header. A file with headers but no
			// rows adds no category names.
			for (CSVRecord record : parser.getRecords()) {
				for (String header : headers.keySet()) {
					potentialFields.add(header);
					String recordStr = record.get(header).toLowerCase();

					List<String> currentList = semanticCategoryMap.computeIfAbsent(recordStr, k -> new ArrayList<>());
					currentList.add(header);
				}
			}
		}
	}

	/**
	 * Returns the union of header names across all files without reading any rows. Unlike the
	 * loaded field set, it includes the headers of files that have no data rows.
	 */
	static Set<String> getDemographicSemanticTypes() throws IOException {
		Set<String> demographicSemanticTypes = new HashSet<>();
		for (String fileName : fileNames) {
			InputStream inputStream = DemographicRuleManager.class.getClassLoader()
					.getResourceAsStream("demographic/datafiles/" + fileName);
			UnicodeReader unicodeReader = new UnicodeReader(inputStream, "UTF-8");
			try (CSVParser parser = CSVFormat.EXCEL.withHeader().parse(unicodeReader)) {
				demographicSemanticTypes.addAll(parser.getHeaderMap().keySet());
			}
		}
		return demographicSemanticTypes;
	}

}
