/*
 * Profiles each string-typed input column character by character. init picks the string columns
 * from the input schema, declares four output fields for each, and turns the special-character
 * option into a list of characters. processValue then runs StringPatternFinder on every non-null
 * value of those columns and copies its non-null statistics, plus the value's length, into the
 * rule output. init must run before processValue, because it fills the column list and the
 * character list that processValue reads. The monitor times only the StringPatternFinder call.
 */
package com.pb.spectrum.profiling.rule.algorithm.textpattern;

import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.StringRuleOptionValue;
import com.pb.spectrum.profiling.rule.textPattern.StringPatternFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TextPatternRule implements ProfilingRule {

    /**
     * Rule Monitor
     */
    private Monitor textRuleMonitor = MonitorFactory.createMonitor("profiling-textRuleMonitor");

    /**
     * Names of the string-typed columns found by init; processValue visits only these, so it emits
     * nothing until init has run.
     */
    private List<String> supportedInputColumns = new ArrayList<>();

    /**
     * Also used by TextPatternRuleFactory, whose length aggregators name this field through the
     * constant.
     */
    public static final String FIELD_LENGTH = "Length";

    /**
     * Characters handed to StringPatternFinder on every call; null until init sets it.
     */
    private List<Character> specialCharactersList;

    public String getDisplayName() {
        return "Character Analysis";
    }

    @Override
    public RuleOutputMetadata init(RuleContext ruleContext) {
        Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
        RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();

        // Only columns whose schema type is exactly "string" are profiled; columns of any other
        // type get no output fields.
        inputSchema.entrySet().stream().filter(input -> input.getValue().equals("string")).forEach(input -> {
            ruleOutputMetadata.addOutputField(input.getKey(), "Character Categories");
            ruleOutputMetadata.addOutputField(input.getKey(), "Scripts");
            ruleOutputMetadata.addOutputField(input.getKey(), FIELD_LENGTH);
            ruleOutputMetadata.addOutputField(input.getKey(), "Regex Pattern");
            supportedInputColumns.add(input.getKey());
        });

        specialCharactersList = getSpecialCharacterList(ruleContext.getOptions());

        return ruleOutputMetadata;
    }

    @Override
    public RuleOutput processValue(DataMap dataMap) {
        RuleOutput ruleOutput = new RuleOutput();

        for (String supportedColumn : supportedInputColumns) {
            Object value = dataMap.get(supportedColumn);
            if (value != null) {
                textRuleMonitor.start();
                // The value goes through toString, so non-String values are profiled by their text
                // form.
                Map<String, Object> patterns = StringPatternFinder.process(value.toString(), specialCharactersList);
                textRuleMonitor.stop();
                // Length is written inside this loop, so it is added once per non-null statistic
                // and not at all when every statistic is null; for "AB12" with three non-null
                // statistics, addOutput receives Length 4 three times.
                patterns.forEach((statName, statValue) -> {
                    if (statValue != null) {
                        ruleOutput.addOutput(supportedColumn, statName, statValue);
                        ruleOutput.addOutput(supportedColumn, FIELD_LENGTH, value.toString().length());
                    }
                });
            }
        }

        return ruleOutput;
    }

    @Override
    public List<RuleOutputField> getRuleOutputFields() {
        // Define the output column
        List<RuleOutputField> ruleOutputFields = new ArrayList<>();

        // Add Text Pattern output field
        RuleOutputField ruleOutputField = new RuleOutputField();
        ruleOutputField.setName("Text Pattern");
        ruleOutputField.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFields.add(ruleOutputField);

        // Add Character Categories output field
        ruleOutputFields.add(new RuleOutputField("Character Categories", ProfilingRuleOutputFieldType.String));

        // Add Scripts output field
        ruleOutputFields.add(new RuleOutputField("Scripts", ProfilingRuleOutputFieldType.String));

        // Add Length output field
        ruleOutputFields.add(new RuleOutputField(FIELD_LENGTH, ProfilingRuleOutputFieldType.Integer));

        // Add Regex Pattern output field
        ruleOutputFields.add(new RuleOutputField("Regex Pattern", ProfilingRuleOutputFieldType.String));

        return ruleOutputFields;
    }

    @Override
    public List<RuleOption> getOptions() {
        List<RuleOption> ruleOptions = new ArrayList<>();
        RuleOption ro = new RuleOption();
        ro.setName("Special Character");
        // The default here is the same character string that getSpecialCharacterList falls back
        // to, so the two must be kept in step.
        ro.setDefaultValue("~`!@#$%^&*()_-+={[}]|<>,?:;");
        ro.setDescription("Add Special Character");
        ro.setLabel("Special Character");
        ro.setType("java.lang.Character");
        ruleOptions.add(ro);
        return ruleOptions;
    }

    private List<Character> getSpecialCharacterList(Map<String, RuleOptionValue> options) {
        String specialCharacters;
        // Falls back to the default characters when options is null, the option is absent, or its
        // value is not a StringRuleOptionValue.
        if (options != null && options.get("Special Character") != null
                && options.get("Special Character") instanceof StringRuleOptionValue) {
            specialCharacters = ((StringRuleOptionValue) options.get("Special Character")).getValue();
        } else {
            specialCharacters = "~`!@#$%^&*()_-+={[}]|<>,?:;";
        }
        // Each char becomes one list element, in order and with duplicates kept; for "#$" the list
        // is ['#', '$'].
        return specialCharacters.chars().mapToObj(e -> (char) e).collect(Collectors.toList());
    }
}
