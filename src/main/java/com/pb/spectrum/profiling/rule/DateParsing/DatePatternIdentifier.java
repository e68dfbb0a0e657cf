package com.pb.spectrum.profiling.rule.DateParsing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

/**
 * Maps date format strings to regexes, loaded once per class loader from the DateRegexes.csv
 * resource.
 */
public class DatePatternIdentifier {

    public static final Map<String, Pattern> formatToPatternMap;

    static{
        // Keys are the trimmed "format" column and values the compiled "regex" column. A repeated
        // format keeps the regex of its last row.
        formatToPatternMap = new HashMap<>();
        try (InputStream inputStream = DatePatternIdentifier.class.getClassLoader().getResourceAsStream("DateRegexes.csv")) {
            InputStreamReader isr = new InputStreamReader(inputStream);
            Reader reader = new BufferedReader(isr);
            // withHeader() takes the first row as column names, so the file must have "format" and
            // "regex" headers.
            CSVParser parser = new CSVParser(reader, CSVFormat.DEFAULT.withHeader());
            List<CSVRecord> records = parser.getRecords();
            for(CSVRecord record : records){
                formatToPatternMap.put(record.get("format").trim(), Pattern.compile(record.get("regex")));
            }
        } catch (IOException e) {
            // If the file cannot be read, the class fails to initialize and every later use of it
            // fails too.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns every format whose regex matches the whole trimmed input, or an empty array if none
     * do. The order follows HashMap iteration, not the file.
     */
    public static Object[] getDatePattern(String input){
        List<String> formats = new ArrayList<>();
        String trimmed = input.trim();
        formatToPatternMap.entrySet().forEach((entry) -> matchPatterns(entry, trimmed,formats));
        return formats.toArray();
    }

    /**
     * The input is already trimmed. A 10-character format is skipped for any input under 10
     * characters.
     */
    private static void matchPatterns(Map.Entry<String, Pattern> entry, String input, List<String> formats) {
        //Match only when the trimmed input is at least as long as the format
        if (input.length() >= entry.getKey().length() && entry.getValue().matcher(input).matches()) {
            String format = entry.getKey();
            formats.add(format);
        }
    }

}
