/*
 * Registers the custom-pattern rule with the platform and describes how its per-value output is
 * aggregated. newInstance returns a new CustomRegexRule on each call, so the columns and compiled
 * patterns set up by one rule's init are not shared with another.
 */
package com.pb.spectrum.profiling.rule.algorithm.customregex;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleCategory;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

/**
 * Each aggregator's ruleFieldName must equal an output field name that CustomRegexRule writes.
 * "Valid" feeds the donut validity chart and "Regex Distribution" feeds the frequency chart of
 * matched pattern names. Renaming a constant in the rule without changing it here breaks that
 * link.
 */
@Deployable(name = "Prof_Custom_Pattern_Analysis")
@ProfilingRuleMetadata(
        description = "pb.metadata.profiling.server.rules.description.regexruledescription",
        category = RuleCategory.CONFIG,
        aggregatorInfo = {
                @RuleAggregator(aggregatorName = "CustomRegex_Validity", aggregatorType = AggregatorType.ValidityAggregator,
                        ruleFieldName = "Valid", chartType = ChartsType.Donut,
                        labelId = "pb.metadata.profiling.server.stats.regexrulevalidity",
                        groupName = "pb.metadata.profiling.server.stats.groupname.regexrulegroupname",
                        description = "pb.metadata.profiling.server.stats.description.regexruledescription"),
                @RuleAggregator(aggregatorName = "CustomRegex_Frequency", aggregatorType = AggregatorType.RegexFrequency,
                        ruleFieldName = "Regex Distribution", chartType = ChartsType.Frequency,
                        labelId = "pb.metadata.profiling.server.stats.regexruledistribution",
                        groupName = "pb.metadata.profiling.server.stats.groupname.regexrulegroupname",
                        description = "pb.metadata.profiling.server.stats.description.regexruledistributiondescription")
        }
)
public class CustomRegexRuleFactory implements ProfilingRuleFactory {
    @Override
    public ProfilingRule newInstance() {
        return new CustomRegexRule();
    }
}
