/*
 * Profiles string columns for email addresses. `init` records each input column whose schema type
 * is "string" and declares Email and DomainName outputs for it. `processValue` then checks each
 * non-null value in those columns: a quick length, "@" and trailing-dot filter comes first, then
 * the Commons Validator `EmailValidator`. Valid values emit Email and the text after the first "@"
 * as DomainName. The static block registers the lookup list that the factory's aggregators name.
 * `init` must run before `processValue`, because the supported column list starts empty.
 */
package com.pb.spectrum.profiling.rule.algorithm.email;

import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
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

import org.apache.commons.validator.routines.EmailValidator;

public class EmailCountRule implements ProfilingRule {

    /**
     * Filled only by `init`, so `processValue` emits nothing until `init` has run. `init` appends
     * without clearing the list.
     */
    private List<String> supportedInputColumns = new ArrayList<>();

    /**
     * Times the whole check of one non-null value, while `emailRuleAlgoMonitor` times only the
     * validator call.
     */
    private Monitor emailRuleMonitor = MonitorFactory.createMonitor("profiling-emailRuleMonitor");
    private Monitor emailRuleAlgoMonitor = MonitorFactory.createMonitor("profiling-emailRuleAlgoMonitor");
    public static final String EMAIL = "Email";
    public static final String DOMAIN_NAME = "DomainName";
    /**
     * Lookup key named by the factory's validity and semantic aggregators. The static block stores
     * a one-entry list holding Email under it.
     */
    static final String EMAIL_SEMANTIC_LOOKUP_NAME = "Prof_Email_Analysis_Email";

    static {
        // Runs once when the class is initialised, so the lookup is registered before any instance
        // exists.
        List<String> emailSemantic = new ArrayList<>();
        emailSemantic.add(EMAIL);
        RulesLookupManager.setLookupData(EMAIL_SEMANTIC_LOOKUP_NAME, emailSemantic);
    }

    @Override
    public String getDisplayName() {
        return "Email Analysis";
    }

    @Override
    public RuleOutputMetadata init(RuleContext ruleContext) {
        Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
        RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
        // Only columns whose schema type is exactly "string" get output fields. Other columns
        // never reach `supportedInputColumns`, so `processValue` ignores them.
        inputSchema.entrySet().stream()
                .filter(input -> input.getValue().equals("string"))
                .forEach(input -> {
                    ruleOutputMetadata.addOutputField(input.getKey(), EMAIL);
                    ruleOutputMetadata.addOutputField(input.getKey(), DOMAIN_NAME);
                    supportedInputColumns.add(input.getKey());
                });
        return ruleOutputMetadata;
    }

    @Override
    public RuleOutput processValue(DataMap dataMap) {

        RuleOutput ruleOutput = new RuleOutput();
        for (String supportedColumn : supportedInputColumns) {
            Object value = dataMap.get(supportedColumn);
            // Null values start no monitor and add no output.
            if (value != null) {
                emailRuleMonitor.start();
                String valueStr = value.toString();

                boolean flag = false;

                if ((valueStr.length() > 4) && valueStr.contains("@") && !valueStr.endsWith(".")) {
                    emailRuleAlgoMonitor.start();
                    flag = EmailValidator.getInstance().isValid(valueStr);
                    emailRuleAlgoMonitor.stop();
                }
                if(flag){
                    String domain = valueStr.substring(valueStr.indexOf("@") + 1);
                    // The value 0 matches the position of Email in the list the static block
                    // registered under `EMAIL_SEMANTIC_LOOKUP_NAME`.
                    ruleOutput.addOutput(supportedColumn, EMAIL, 0);
                    ruleOutput.addOutput(supportedColumn, DOMAIN_NAME, domain);
                }
                emailRuleMonitor.stop();
            }
        }

        return ruleOutput;
    }

    @Override
    public List<RuleOutputField> getRuleOutputFields() {
        // Lists the output field names this rule describes, each typed as String.
        List<RuleOutputField> ruleOutputFieldList = new ArrayList<>();
        RuleOutputField ruleOutputField = new RuleOutputField();
        ruleOutputField.setName(EMAIL);
        ruleOutputField.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField);

        ruleOutputField = new RuleOutputField();
        ruleOutputField.setName(DOMAIN_NAME);
        ruleOutputField.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField);

        ruleOutputField = new RuleOutputField();
        ruleOutputField.setName("Valid");
        ruleOutputField.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField);

        return ruleOutputFieldList;
    }

    @Override
    public List<SemanticTypeInfo> getSemanticTypeInfo() {
        // Advertises a single semantic type, Email, for string data.
        return Collections.singletonList(new SemanticTypeInfo(EMAIL, "Semantic type that represents an email address", "string"));
    }

}
