/*
 * Declares a key-analysis rule that adds an isCandidateKey output field to every input column,
 * whatever its schema type, and offers completeness and uniqueness thresholds as options.
 * processValue returns null without reading the row, and isRunnable returns false. What the rule
 * supplies is metadata: the field attached in init, the field list and the two options.
 */
package com.pb.spectrum.profiling.rule.algorithm.candidatekey.single;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SingleColumnKeyRule implements ProfilingRule{
    /**
     * Both defaults are percentages held as strings, matching the java.lang.String type that
     * getOptions gives each option.
     */
    public static final String COMPLETENESS_PERCENTAGE_DEFAULT="99";
    public static final String UNIQUENESS_PERCENTAGE_DEFAULT="99";
    public static final String IS_CANDIDATE_KEY="isCandidateKey";

    public String getDisplayName() {
        return "Single Column Key Analysis";
    }

    /**
     * Unlike the credit card rule, no schema-type filter is applied here. Each column in the input
     * schema gets one isCandidateKey field, so a schema with three columns yields three entries.
     */
    public RuleOutputMetadata init(RuleContext ruleContext) throws ProfilingRuleProcessingException {
        Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
        RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
        inputSchema
                .entrySet()
                .stream()
                .forEach((input) -> ruleOutputMetadata.addOutputField(input.getKey(), IS_CANDIDATE_KEY));

        return ruleOutputMetadata;
    }

    public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException {
        return null;
    }

    /**
     * Declares the single output field with a String type, under the same constant name that init
     * attaches to each column.
     */
    public List<RuleOutputField> getRuleOutputFields() {
        List<RuleOutputField> ruleOutputFieldList = new ArrayList<>();
        RuleOutputField ruleOutputField=new RuleOutputField();
        ruleOutputField.setName(IS_CANDIDATE_KEY);
        ruleOutputField.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField);
        return ruleOutputFieldList;
    }

    /**
     * Builds two options in a fixed order, completeness then uniqueness. Each option's name and
     * label are the same text, and the defaults come from the constants above.
     */
    public List<RuleOption> getOptions() {
        List<RuleOption> ruleOptions=new ArrayList<>();
        RuleOption ro1 = new RuleOption();
        ro1.setName("Completeness threshold");
        ro1.setDefaultValue(COMPLETENESS_PERCENTAGE_DEFAULT);
        ro1.setDescription("Specify the completeness percentage");
        ro1.setLabel("Completeness threshold");
        ro1.setType("java.lang.String");

        RuleOption ro2 = new RuleOption();
        ro2.setName("Uniqueness threshold");
        ro2.setDefaultValue(UNIQUENESS_PERCENTAGE_DEFAULT);
        ro2.setDescription("Specify the uniqueness percentage");
        ro2.setLabel("Uniqueness threshold");
        ro2.setType("java.lang.String");

        ruleOptions.add(ro1);
        ruleOptions.add(ro2);

        return ruleOptions;
    }

    public boolean isRunnable() {
        return false;
    }

}
