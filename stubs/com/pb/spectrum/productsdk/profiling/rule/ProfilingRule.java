// Stand-in for the host server's ProfilingRule type: what the host calls on each rule.
package com.pb.spectrum.productsdk.profiling.rule;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleAvailability;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.SemanticTypeInfo;

import java.util.Collections;
import java.util.List;

public interface ProfilingRule {

    String getDisplayName();

    RuleOutputMetadata init(RuleContext ruleContext) throws ProfilingRuleProcessingException;

    RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException;

    List<RuleOutputField> getRuleOutputFields();

    default List<RuleOption> getOptions() {
        return null;
    }

    default boolean isRunnable() {
        return true;
    }

    default RuleAvailability configuredToRun() {
        RuleAvailability ruleAvailability = new RuleAvailability();
        ruleAvailability.setConfigured(true);
        return ruleAvailability;
    }

    default List<SemanticTypeInfo> getSemanticTypeInfo() {
        return Collections.emptyList();
    }
}
