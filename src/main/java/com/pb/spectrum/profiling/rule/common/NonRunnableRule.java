/*
 * Base for rules that take no part in value processing: each method returns an empty or fixed
 * result, and isRunnable reports false so these rules can be told apart from working ones.
 */
package com.pb.spectrum.profiling.rule.common;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * This class defines the base class for rules which are not runnable
 *
 */
public abstract class NonRunnableRule implements ProfilingRule {

    public RuleOutputMetadata init(RuleContext ruleContext) throws ProfilingRuleProcessingException {
        return new RuleOutputMetadata();
    }

    public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException {
        // Returns a new empty RuleOutput for each record, whatever the DataMap holds.
        return new RuleOutput();
    }

    public List<RuleOutputField> getRuleOutputFields() {
        return new ArrayList<RuleOutputField>();
    }

    public boolean isRunnable() {
        return false;
    }

    public List<RuleOption> getOptions(){
        // Returns null, not an empty list, so callers must check for null before iterating.
        return null;
    }
}
