/*
 * Registers the IBAN rule as Prof_IBAN_Analysis in the semantic category and declares three
 * aggregators over its outputs. The validity aggregator reads the Valid field and the semantic
 * aggregator reads the IBAN field. Both use the key of the list that `IBANRule.prepareRegexes`
 * fills with IBAN and Valid. The frequency aggregator counts Country values against the country
 * list loaded from the CSV, drawn as a pattern chart. `newInstance` returns a new rule per call;
 * each instance has its own column list but shares the static pattern map.
 */
package com.pb.spectrum.profiling.rule.algorithm.iban;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleCategory;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

/**
 * The validity aggregator names its field with the literal "Valid", which must equal the name
 * `IBANRule` emits and registers at position 1. No constant ties them, so renaming one leaves the
 * other unchanged.
 */
@Deployable(name = "Prof_IBAN_Analysis")
@ProfilingRuleMetadata(
        description = "pb.metadata.profiling.server.rules.description.ibanruledescription",
        category = RuleCategory.SEMANTIC,
        aggregatorInfo = {
                @RuleAggregator(
                        aggregatorName = "IBANRule_Validity",
                        aggregatorType = AggregatorType.ValidityAggregator,
                        ruleFieldName = "Valid",
                        chartType = ChartsType.Donut,
                        labelId = "pb.metadata.profiling.server.stats.ibanrulevalidity",
                        groupName = "pb.metadata.profiling.server.stats.groupname.ibanrulegroupname",
                        description = "pb.metadata.profiling.server.stats.description.ibanrulevaliditydescription",
                        lookupKey = IBANRule.IBAN_SEMANTIC_LOOKUP_NAME),
                @RuleAggregator(
                        aggregatorName = "IBANRule_Semantic",
                        aggregatorType = AggregatorType.SemanticTypeAggregator,
                        ruleFieldName = IBANRule.IBAN,
                        chartType = ChartsType.None,
                        labelId = "pb.metadata.profiling.server.stats.ibanrulesemantic",
                        lookupKey = IBANRule.IBAN_SEMANTIC_LOOKUP_NAME),
                @RuleAggregator(
                        aggregatorName = "IBANRule_Frequency",
                        aggregatorType = AggregatorType.Frequency,
                        ruleFieldName = IBANRule.IBAN_COUNTRY,
                        chartType = ChartsType.Pattern,
                        labelId = "pb.metadata.profiling.server.stats.ibanrulecountryfrequency",
                        groupName = "pb.metadata.profiling.server.stats.groupname.ibanrulegroupname",
                        description = "pb.metadata.profiling.server.stats.description.ibanrulecountryfrequencydescription",
                        lookupKey = IBANRule.IBAN_LOOKUP_NAME)
        }
)
public class IBANRuleFactory implements ProfilingRuleFactory {
    // A fresh instance per call keeps each caller's column list separate, because `init` appends
    // to it. The loaded patterns are still shared through the static map.
    @Override
    public ProfilingRule newInstance() {
        return new IBANRule();
    }
}
