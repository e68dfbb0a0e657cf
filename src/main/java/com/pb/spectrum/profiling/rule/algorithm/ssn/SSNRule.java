/*
 * Flags string values that look like Social Security Numbers. init records each string-typed
 * column, and processValue checks each non-null value in those columns. A value of 9 to 11
 * characters is tried against a dashed pattern and, if that fails, against an undashed one. A
 * match writes the value 0 under the SSN field for that column; any other value leaves the column
 * without output. The static initializer registers the SSN semantic lookup list that the factory's
 * aggregators use.
 */
package com.pb.spectrum.profiling.rule.algorithm.ssn;

import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.SemanticTypeInfo;
import com.pb.spectrum.profiling.rule.common.RulesLookupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SSNRule implements ProfilingRule {
    /**
     * Accepts only the form ddd-dd-dddd. It rejects an all-same-digit value such as 111-11-1111,
     * the two specific numbers listed in the pattern, an area of 666, 000 or any 9xx, a group of
     * 00 and a serial of 0000. Example: 123-45-6789 matches; 666-12-3456 does not.
     */
    private Pattern ssnPatternWithDash = Pattern.compile("^(?!\\b(\\d)\\1+-(\\d)\\1+-(\\d)\\1+\\b)((?!219-09-9999|078-05-1120)(?!666|000|9\\d{2})\\d{3}-(?!00)\\d{2}-(?!0{4})\\d{4})$");
    /**
     * Applies the same rules to nine digits with no dashes; the all-same-digit check covers the
     * whole string, as in 111111111.
     */
    private Pattern ssnPatternWithoutDash = Pattern.compile("^(?!\\b(\\d)\\1+\\b)((?!219099999|078051120)(?!666|000|9\\d{2})\\d{3}(?!00)\\d{2}(?!0{4})\\d{4})$");

    static final String SSN = "SSN";

    /**
     * Filled by init and read by processValue.
     */
    private List<String> supportedInputColumns = new ArrayList<>();
    private Monitor ssnRuleMonitor = MonitorFactory.createMonitor("profiling-ssnRuleMonitor");
    private Monitor ssnRuleAlgoMonitor = MonitorFactory.createMonitor("profiling-ssnRuleAlgoMonitor");

    static final String SSN_SEMANTIC_LOOKUP_NAME = "Prof_SSN_Analysis_SSN";
    static {
        List<String> ssnSemantic = new ArrayList<>();
        ssnSemantic.add(SSN);
        RulesLookupManager.setLookupData(SSN_SEMANTIC_LOOKUP_NAME, ssnSemantic);
    }
    @Override
    public String getDisplayName() {
        return "SSN Analysis";
    }

    @Override
    public RuleOutputMetadata init(RuleContext ruleContext) {
        Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
        RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
        inputSchema.entrySet().stream().filter(input -> input.getValue().equals("string"))
                .forEach(input -> {
                    ruleOutputMetadata.addOutputField(input.getKey(), SSN);
                    supportedInputColumns.add(input.getKey());
                });
        return ruleOutputMetadata;
    }

    @Override
    public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException {
        RuleOutput ruleOutput = new RuleOutput();
        for (String supportedColumn : supportedInputColumns) {
            Object value = dataMap.get(supportedColumn);
            if (value != null) {
                ssnRuleMonitor.start();
                String valueStr = value.toString();
                boolean flag = false;
                // The dashed form is 11 characters long and the undashed form 9, so values of any
                // other length skip both regexes. A 10-character value passes this check but can
                // match neither pattern.
                if (valueStr.length() >= 9 && valueStr.length() <= 11) {
                    ssnRuleAlgoMonitor.start();
                    Matcher ssnMatcher = ssnPatternWithDash.matcher(valueStr);
                    flag = ssnMatcher.matches();

                    // The undashed pattern is tried only after the dashed one fails.
                    if (!flag) {
                        ssnMatcher = ssnPatternWithoutDash.matcher(valueStr);
                        flag = ssnMatcher.matches();
                    }
                    ssnRuleAlgoMonitor.stop();
                }
                if (flag) {
                    // Only matching values produce output; a non-matching value adds nothing for
                    // the column.
                    ruleOutput.addOutput(supportedColumn, SSN, 0);
                }
                ssnRuleMonitor.stop();
            }
        }
        return ruleOutput;
    }

    @Override
    public List<RuleOutputField> getRuleOutputFields() {
        // Declares two output fields, SSN and Valid, both typed as String.
        List<RuleOutputField> ruleOutputFieldList = new ArrayList<RuleOutputField>();
        RuleOutputField ruleOutputField1 = new RuleOutputField();
        ruleOutputField1.setName(SSN);
        ruleOutputField1.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField1);

        RuleOutputField ruleOutputField2 = new RuleOutputField();
        ruleOutputField2.setName("Valid");
        ruleOutputField2.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField2);
        return ruleOutputFieldList;
    }


    public List<SemanticTypeInfo> getSemanticTypeInfo() {
        return Collections.singletonList(new SemanticTypeInfo(SSN, "Semantic type that represents a Social Security Number", "string"));
    }
}
