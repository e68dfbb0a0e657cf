// Stand-in for the host's glossary server: lists the semantic types defined in a CSV file with the
// header name,description,ruleType,operands. ruleType is EXISTS_IN, MATCHES or NONE, and operands
// are separated by '|'. Every type uses the default rule. With no file it lists no types.
package com.pb.spectrum.profiling.host;

import com.pb.spectrum.api.glossary.config.AbstractSemanticType;
import com.pb.spectrum.api.glossary.config.SemanticType;
import com.pb.spectrum.api.glossary.config.rule.RuleType;
import com.pb.spectrum.api.glossary.config.rule.SemanticTypeIdentificationRule;
import com.pb.spectrum.profiling.glossaryintegration.CustomSemanticTypeProvider;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public class CsvSemanticTypeProvider implements CustomSemanticTypeProvider {

    private final String typesFile;

    public CsvSemanticTypeProvider(String typesFile) {
        this.typesFile = typesFile;
    }

    @Override
    public List<SemanticType> listTypeSpecifications() {
        List<SemanticType> types = new ArrayList<>();
        if (typesFile == null) {
            return types;
        }
        try (CSVParser parser = CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord(true).get()
                .parse(Files.newBufferedReader(Paths.get(typesFile)))) {
            for (CSVRecord record : parser) {
                SemanticTypeIdentificationRule rule = new SemanticTypeIdentificationRule(
                        RuleType.valueOf(record.get("ruleType")),
                        new ArrayList<>(Arrays.asList(record.get("operands").split("\\|"))));
                types.add(new AbstractSemanticType(record.get("name"), record.get("description"), true, rule) {
                });
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return types;
    }
}
