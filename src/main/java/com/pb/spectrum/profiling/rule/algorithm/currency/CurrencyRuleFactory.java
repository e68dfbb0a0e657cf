/*
 * Registers the currency profiling rule under the deployable name "Prof_Currency_Analysis" and
 * uses its metadata annotation to describe three statistics the host builds from the rule's
 * outputs. A donut-chart validity count and a semantic-type count with no chart both read
 * CurrencyRule.CURRENCY, and a frequency chart reads CurrencyRule.CURRENCY_FREQUENCY. The label,
 * group and description values are message keys, and the validity and frequency aggregators share
 * one group key. The host finds the factory by its Deployable name, as Rules.factory does in the
 * tests through ServiceLoader, and then calls init and processValue on the CurrencyRule it
 * returns.
 */
package com.pb.spectrum.profiling.rule.algorithm.currency;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleCategory;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

/**
 * The validity and semantic aggregators count the CURRENCY field, and the frequency aggregator
 * counts the currency codes in CurrencyFrequency. None has a lookupKey: the rule writes names,
 * not lookup indexes.
 */
@Deployable(name = "Prof_Currency_Analysis")
@ProfilingRuleMetadata(
        description = "pb.metadata.profiling.server.rules.description.currencyruledescription",
        category = RuleCategory.SEMANTIC,
        aggregatorInfo = {
                @RuleAggregator(
                        aggregatorName = "CurrencyRule_Validity",
                        aggregatorType = AggregatorType.ValidityAggregator,
                        ruleFieldName = CurrencyRule.CURRENCY,
                        chartType = ChartsType.Donut,
                        labelId = "pb.metadata.profiling.server.stats.currencyrulevalidity",
                        groupName = "pb.metadata.profiling.server.stats.groupname.currencyrulegroupname",
                        description = "pb.metadata.profiling.server.stats.description.currencyrulevaliditydescription"),
                @RuleAggregator(
                        aggregatorName = "CurrencyRule_Semantic",
                        aggregatorType = AggregatorType.SemanticTypeAggregator,
                        ruleFieldName = CurrencyRule.CURRENCY,
                        chartType = ChartsType.None,
                        labelId = "pb.metadata.profiling.server.stats.currencyrulesemantic"),
                @RuleAggregator(
                        aggregatorName = "CurrencyRule_Frequency",
                        aggregatorType = AggregatorType.Frequency,
                        ruleFieldName = CurrencyRule.CURRENCY_FREQUENCY,
                        chartType = ChartsType.Frequency,
                        labelId = "pb.metadata.profiling.server.stats.currencyrulefrequency",
                        groupName = "pb.metadata.profiling.server.stats.groupname.currencyrulegroupname")
        }
)
public class CurrencyRuleFactory implements ProfilingRuleFactory {

    // Returns a new rule on every call, since init fills the column list and the patterns of that
    // one instance.
    @Override
    public ProfilingRule newInstance() {
        // The tests expect this rule to write an ISO code such as "USD" to CurrencyFrequency and
        // the constant "CURRENCY" to the CURRENCY field.
        return new CurrencyRule();
    }
}
