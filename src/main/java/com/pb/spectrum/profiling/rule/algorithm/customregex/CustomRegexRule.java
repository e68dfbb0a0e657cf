/*
 * Profiles string columns against a set of named regular expressions supplied through the Regex
 * option. init compiles the option's name-to-pattern entries into patternsMap and picks the
 * string-typed input fields. processValue then tests each non-null value of those fields against
 * every pattern and reports which names matched. getOptions declares Regex as a map option, which
 * is the form init reads.
 */
package com.pb.spectrum.profiling.rule.algorithm.customregex;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.MapRuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CustomRegexRule implements ProfilingRule {
    static final String VALID = "Valid";
    static final String STAT_NAME_REGEX_DIST = "Regex Distribution";
    private List<String> supportedInputColumns = new ArrayList<>();
    /**
     * Maps each pattern name to its compiled pattern. It stays null when no usable Regex option
     * was given, and processValue then produces no output.
     */
    private Map<String, Pattern> patternsMap;

    @Override
    public String getDisplayName() {
        return "Custom Pattern Analysis";
    }

    @Override
    public RuleOutputMetadata init(final RuleContext ruleContext) {
        // Each check guards the next call, so a missing context, missing options or missing Regex
        // entry leaves patternsMap null.
        if (ruleContext != null && ruleContext.getOptions() != null && ruleContext.getOptions().get("Regex") != null) {
            RuleOptionValue regexOption = ruleContext.getOptions().get("Regex");
            if (regexOption instanceof MapRuleOptionValue) {
                Map<String, String> regexMap = ((MapRuleOptionValue) regexOption).getValue();
                if (regexMap.size() > 0) {
                    patternsMap = new HashMap<>();
                    // Entries with a null name or null pattern text are skipped. Pattern text that
                    // is not a valid regex makes Pattern.compile throw PatternSyntaxException out
                    // of init.
                    regexMap.forEach((k, v) -> {
                        if (k!=null && v!=null)
                            patternsMap.put(k, Pattern.compile(v));
                    });
                }
            }
        }

        // Input fields are registered even when no patterns were given. Only fields with schema
        // type "string" get the Valid and Regex Distribution outputs.
        Map<String, String> inputSchema = ruleContext!=null?ruleContext.getInputFieldsSchema():null;
        RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
        if (null != inputSchema) {
            inputSchema.entrySet().stream()
                    .filter(input -> input.getValue().equals("string"))
                    .forEach( input -> {
                        ruleOutputMetadata.addOutputField(input.getKey(), VALID);
                        ruleOutputMetadata.addOutputField(input.getKey(), STAT_NAME_REGEX_DIST);
                        supportedInputColumns.add(input.getKey());
                    });
        }
        return ruleOutputMetadata;
    }

    @Override
    public RuleOutput processValue(final DataMap dataMap) {
        RuleOutput ruleOutput = new RuleOutput();

        for (String supportedColumn : supportedInputColumns) {
            Object value = dataMap.get(supportedColumn);
            if (value != null && patternsMap != null && patternsMap.size() > 0) {
                Object[] matchedPatterns = findMatchedPatterns(patternsMap, value.toString());
                // Nothing is written for a value that no pattern matches, so Valid is only ever 1
                // and non-matching values are absent from the output.
                if (matchedPatterns.length > 0) {
                    ruleOutput.addOutput(supportedColumn, VALID, 1);
                    ruleOutput.addOutput(supportedColumn, STAT_NAME_REGEX_DIST, matchedPatterns);
                }
            }
        }

        return ruleOutput;
    }

    /**
     * Uses matches(), so a pattern must cover the whole value: with {"zip": "\d{5}", "digits":
     * "\d+"}, "12345" yields both names and "12345-6789" yields neither. The names come back in
     * the map's iteration order, which a HashMap does not fix.
     */
    private Object[] findMatchedPatterns(Map<String, Pattern> patternsMap, String value) {
        List<String> matchedPatterns = new ArrayList<>();
        patternsMap.forEach((k,v) -> {
            if (v.matcher(value).matches()) {
                matchedPatterns.add(k);
            }
        });

        return matchedPatterns.toArray();
    }

    @Override
    public List<RuleOption> getOptions() {
        List<RuleOption> options = new ArrayList<>();

        RuleOption ruleOption = new RuleOption();
        ruleOption.setName("Regex");
        ruleOption.setDescription("User Defined Regex");
        ruleOption.setLabel("Patterns");
        // This type string makes the option a map, which init expects as a MapRuleOptionValue;
        // init ignores any other kind of value.
        ruleOption.setType("java.util.Map");
        options.add(ruleOption);

        return options;
    }

    @Override
    public List<RuleOutputField> getRuleOutputFields() {
        List<RuleOutputField> ruleOutputFieldList = new ArrayList<>();
        RuleOutputField ruleOutputField1 = new RuleOutputField();
        ruleOutputField1.setName(VALID);
        ruleOutputField1.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField1);

        RuleOutputField ruleOutputField2 = new RuleOutputField();
        ruleOutputField2.setName(STAT_NAME_REGEX_DIST);
        ruleOutputField2.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField2);
        return ruleOutputFieldList;
    }

    /**
     * Returns the map built by init, or null before init or when no patterns were configured.
     */
    public Map<String, Pattern> getPatternsMap() {
        return patternsMap;
    }
}
