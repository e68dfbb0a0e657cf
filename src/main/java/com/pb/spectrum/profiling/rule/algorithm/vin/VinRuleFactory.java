/*
 * Registers the VIN rule as a semantic-category profiling rule and wires three aggregators to
 * VinRule's outputs. The validity and semantic-type aggregators read the
 * VehicleIdentificationNumber field. The frequency aggregator reads VinFrequency, the country
 * index VinRule writes for each valid VIN whose prefix falls in a known range.
 */
package com.pb.spectrum.profiling.rule.algorithm.vin;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleCategory;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

/**
 * Each lookupKey is built the same way as VinRule's VIN_SEMANTIC_LOOKUP_NAME or VIN_LOOKUP_NAME.
 * These are the names under which VinRule's static block stores the semantic list and the country
 * names read from vin/Country.csv. Changing the prefix in one class without the other would point
 * the aggregators at names that VinRule does not fill.
 */
@Deployable(name = "Prof_VIN_Analysis")
@ProfilingRuleMetadata(description = "pb.metadata.profiling.server.rules.description.vinruledescription",
        category = RuleCategory.SEMANTIC,
        aggregatorInfo = {
                @RuleAggregator(aggregatorName = "VinRule_Validity",
                        aggregatorType = AggregatorType.ValidityAggregator,
                        ruleFieldName = VinRule.VIN,
                        chartType = ChartsType.Donut,
                        labelId = "pb.metadata.profiling.server.stats.vinrulevalidity",
                        groupName = "pb.metadata.profiling.server.stats.groupname.vinrulegroupname",
                        description = "pb.metadata.profiling.server.stats.description.vinrulevaliditydescription",
                        lookupKey = "Prof_VIN_Analysis_" + VinRule.VIN),
                @RuleAggregator(aggregatorName = "VinRule_Semantic",
                        aggregatorType = AggregatorType.SemanticTypeAggregator,
                        ruleFieldName = VinRule.VIN,
                        chartType = ChartsType.None,
                        labelId = "pb.metadata.profiling.server.stats.vinrulesemantic",
                        lookupKey = "Prof_VIN_Analysis_" + VinRule.VIN),
                @RuleAggregator(aggregatorName = "VinRule_Frequency",
                        aggregatorType = AggregatorType.Frequency,
                        ruleFieldName = VinRule.VIN_FREQUENCY,
                        chartType = ChartsType.Frequency,
                        labelId = "pb.metadata.profiling.server.stats.vinrulefrequency",
                        groupName = "pb.metadata.profiling.server.stats.groupname.vinrulegroupname",
                        description = "pb.metadata.profiling.server.stats.description.vinrulefrequencydescription",
                        lookupKey = "Prof_VIN_Analysis_" + VinRule.VIN_FREQUENCY)
        }
)
public class VinRuleFactory implements ProfilingRuleFactory {


    @Override
    public ProfilingRule newInstance() {
        // The first call initializes VinRule's class, which loads the country table and registers
        // both lookups; later instances share those static tables but keep their own column list.
        return new VinRule();
    }

}
