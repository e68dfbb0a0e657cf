// Stand-in for the host profiling server's part: loads a rule by its registered name, feeds it the
// rows of a CSV file and prints what the rule outputs.
package com.pb.spectrum.profiling.host;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.CollectionRuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.MapRuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleAvailability;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.SemanticTypeInfo;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.StringRuleOptionValue;
import com.pb.spectrum.profiling.rule.algorithm.customsemantic.CustomSemanticRuleFactory;
import com.pb.spectrum.profiling.rule.common.RulesLookupManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public class RuleRunner {

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.out.println("usage: RuleRunner <registered name> <input.csv> [option=value ...]");
            System.exit(2);
        }
        ProfilingRuleFactory factory = null;
        List<String> names = new ArrayList<>();
        for (ProfilingRuleFactory candidate : ServiceLoader.load(ProfilingRuleFactory.class)) {
            String name = candidate.getClass().getAnnotation(Deployable.class).name();
            names.add(name);
            if (name.equals(args[0])) {
                factory = candidate;
            }
        }
        if (factory == null) {
            System.out.println("No rule is registered as " + args[0] + ". Registered names: " + String.join(", ", names));
            System.exit(1);
        }

        // The host hands its glossary to the custom semantic rule; here the types come from the CSV
        // file that the system property semantic.types names.
        if (factory instanceof CustomSemanticRuleFactory) {
            ((CustomSemanticRuleFactory) factory).setCustomSemanticTypeProvider(
                    new CsvSemanticTypeProvider(System.getProperty("semantic.types")));
        }
        ProfilingRule rule = factory.newInstance();
        RuleAvailability availability = rule.configuredToRun();
        if (!availability.isConfigured()) {
            System.out.println(availability.getMessage());
            System.exit(1);
        }
        System.out.println("Rule: " + rule.getDisplayName());
        System.out.println("Semantic types: " + rule.getSemanticTypeInfo().stream()
                .map(SemanticTypeInfo::getName).collect(Collectors.joining(", ")));

        Map<String, RuleOptionValue> options = readOptions(rule.getOptions(), Arrays.copyOfRange(args, 2, args.length));
        try (CSVParser parser = CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord(true).get()
                .parse(Files.newBufferedReader(Paths.get(args[1])))) {
            // A header cell written name:type gives the column that type; otherwise it is "string".
            Map<String, String> schema = new LinkedHashMap<>();
            for (String cell : parser.getHeaderNames()) {
                int colon = cell.lastIndexOf(':');
                schema.put(colon < 0 ? cell : cell.substring(0, colon), colon < 0 ? "string" : cell.substring(colon + 1));
            }
            rule.init(new RuleContext(schema, options)).getOutputFields().forEach((column, fields) ->
                    System.out.println("Output fields of " + column + ": " + String.join(", ", fields)));
            if (!rule.isRunnable()) {
                System.out.println("The rule is not runnable: it writes no output per row.");
                return;
            }

            // The host names an index through the lookup list of the field's aggregator.
            Map<String, String> lookupKeys = new HashMap<>();
            for (RuleAggregator aggregator : factory.getClass().getAnnotation(ProfilingRuleMetadata.class).aggregatorInfo()) {
                if (!aggregator.lookupKey().isEmpty()) {
                    lookupKeys.put(aggregator.ruleFieldName(), aggregator.lookupKey());
                }
            }
            int row = 0;
            for (CSVRecord record : parser) {
                Map<String, Object> values = new HashMap<>();
                int index = 0;
                for (String column : schema.keySet()) {
                    String cell = record.get(index++);
                    values.put(column, cell.isEmpty() ? null : cell);
                }
                System.out.println("row " + ++row);
                RuleOutput output = rule.processValue(new DataMap(values));
                output.getOutputs().forEach((column, fields) -> fields.forEach((field, value) ->
                        System.out.println("  " + column + "." + field + " = " + format(value, lookupKeys.get(field)))));
            }
        }
    }

    /**
     * Each declared option starts at its default. A java.util.Map option takes name=pattern
     * entries, potentialFields a comma list, and any other option a string.
     */
    private static Map<String, RuleOptionValue> readOptions(List<RuleOption> declared, String[] args) {
        Map<String, RuleOptionValue> options = new LinkedHashMap<>();
        Map<String, String> types = new HashMap<>();
        if (declared != null) {
            for (RuleOption option : declared) {
                types.put(option.getName(), option.getType());
                if (option.getDefaultValue() != null) {
                    options.put(option.getName(), new StringRuleOptionValue(option.getDefaultValue()));
                }
            }
        }
        for (String arg : args) {
            String[] option = arg.split("=", 2);
            if ("java.util.Map".equals(types.get(option[0]))) {
                String[] entry = option[1].split("=", 2);
                ((MapRuleOptionValue) options.computeIfAbsent(option[0], k -> new MapRuleOptionValue(new LinkedHashMap<>())))
                        .getValue().put(entry[0], entry[1]);
            } else if ("potentialFields".equals(option[0])) {
                options.put(option[0], new CollectionRuleOptionValue(Arrays.asList(option[1].split(","))));
            } else {
                options.put(option[0], new StringRuleOptionValue(option[1]));
            }
        }
        return options;
    }

    private static String format(Object value, String lookupKey) {
        if (value instanceof Object[]) {
            return Arrays.toString((Object[]) value);
        }
        if (value instanceof Integer && lookupKey != null) {
            List<String> lookupNames = RulesLookupManager.getLookupData(lookupKey);
            int index = (Integer) value;
            if (lookupNames != null && index >= 0 && index < lookupNames.size()) {
                return value + " (" + lookupNames.get(index) + ")";
            }
        }
        return String.valueOf(value);
    }
}
