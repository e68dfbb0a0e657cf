/*
 * Supplies new SingleColumnKeyRule instances. Through its annotations it also registers one
 * single-key aggregator, which reads the rule's isCandidateKey field, draws no chart and is
 * flagged through the DerivedAggregator option.
 */
package com.pb.spectrum.profiling.rule.algorithm.candidatekey.single;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregatorOptions;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

/**
 * The ruleFieldName here is a literal, not a reference to SingleColumnKeyRule.IS_CANDIDATE_KEY, so
 * the two strings must be kept equal by hand.
 */
@Deployable(name = "Prof_Key_Analysis_Single")
@ProfilingRuleMetadata(description = "pb.metadata.profiling.server.rules.description.keyanalysissingleruledescription",
        aggregatorInfo = {
                @RuleAggregator(aggregatorName = "KeyAnalysis_Single",
                        aggregatorType = AggregatorType.SingleKey,
                        ruleFieldName = "isCandidateKey",
                        chartType = ChartsType.None,
                        labelId = "pb.metadata.profiling.server.stats.singlekeyanalysis",
                        options = @RuleAggregatorOptions(optionName = "DerivedAggregator", optionValue = "true"),
                        description="pb.metadata.profiling.server.stats.description.singlekeyanalysisdescription")
        })
public class SingleColumnKeyRuleFactory implements ProfilingRuleFactory {
    // Each call returns a fresh rule; the rule has no instance fields, so instances share no
    // state.
    public ProfilingRule newInstance() {
        return new SingleColumnKeyRule();
    }
}
