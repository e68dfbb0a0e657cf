/*
 * Supplies new CreditCardValidationRule instances and, through annotations, registers three
 * aggregators over the rule's output. Two read the CreditCard field against the semantic lookup:
 * one draws a donut chart of validity and one assigns the semantic type without a chart. The third
 * charts the CreditCardFrequency field against the card type lookup.
 */
package com.pb.spectrum.profiling.rule.algorithm.creditcardvalidation;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleCategory;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

/**
 * Lookup keys reference the rule's constants, so they match the names registered in its static
 * block. The ruleFieldName values are literals that must equal CREDITCARD and
 * CREDITCARD_FREQUENCY. Both lookup names are this deployable name plus a suffix.
 */
@Deployable(name = "Prof_Credit_Card_Validation_Analysis")
@ProfilingRuleMetadata(description = "pb.metadata.profiling.server.rules.description.creditcardvalidationruledescription",
        category = RuleCategory.SEMANTIC,
        aggregatorInfo = {@RuleAggregator(aggregatorName = "CreditCardValidationRule_Validity",
                            aggregatorType = AggregatorType.ValidityAggregator,
                            ruleFieldName = "CreditCard",
                            chartType = ChartsType.Donut,
                            labelId = "pb.metadata.profiling.server.stats.creditcardvalidationrulevalidity",
                            groupName = "pb.metadata.profiling.server.stats.groupname.creditcardvalidationrulegroupname",
                            description = "pb.metadata.profiling.server.stats.description.creditcardvalidationrulevaliditydescription",
                            lookupKey = CreditCardValidationRule.CREDIT_CARD_SEMANTIC_LOOKUP_NAME),
                          @RuleAggregator(aggregatorName = "CreditCardValidationRule_Semantic",
                            aggregatorType = AggregatorType.SemanticTypeAggregator,
                            ruleFieldName = "CreditCard",
                            chartType = ChartsType.None,
                            labelId = "pb.metadata.profiling.server.stats.creditcardvalidationrulesemantic",
                            lookupKey = CreditCardValidationRule.CREDIT_CARD_SEMANTIC_LOOKUP_NAME),
                          @RuleAggregator(aggregatorName = "CreditCardValidationRule_Frequency",
                            aggregatorType = AggregatorType.Frequency,
                            ruleFieldName = "CreditCardFrequency",
                            chartType = ChartsType.Frequency,
                            labelId = "pb.metadata.profiling.server.stats.creditcardvalidationrulefrequency",
                            groupName = "pb.metadata.profiling.server.stats.groupname.creditcardvalidationrulegroupname",
                            description = "pb.metadata.profiling.server.stats.description.creditcardvalidationrulefrequencydescription",
                            lookupKey = CreditCardValidationRule.CREDIT_CARD_TYPE_LOOKUP_NAME)
                          }
)
public class CreditCardValidationRuleFactory implements ProfilingRuleFactory {

    // Each call returns a new rule with its own column list and validator map, so init must be
    // called on that instance before processValue.
    public ProfilingRule newInstance() {
        return new CreditCardValidationRule();
    }
}
