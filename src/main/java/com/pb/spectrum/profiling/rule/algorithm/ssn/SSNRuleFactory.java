/*
 * Registers the SSN analysis rule under the deployable name Prof_SSN_Analysis and creates a new
 * SSNRule on each newInstance call. Its metadata attaches two aggregators to the SSN output field,
 * a donut validity chart and a semantic-type aggregator, both keyed to the SSN semantic lookup
 * list. SSNRule's static initializer registers that list, and referencing the constant in this
 * annotation does not trigger that initializer.
 */
package com.pb.spectrum.profiling.rule.algorithm.ssn;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleCategory;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

@Deployable(name = "Prof_SSN_Analysis")
@ProfilingRuleMetadata(description = "pb.metadata.profiling.server.rules.description.ssnruledescription", category = RuleCategory.SEMANTIC, aggregatorInfo = {@RuleAggregator(aggregatorName = "SSNRule_Validity", aggregatorType = AggregatorType.ValidityAggregator, ruleFieldName = "SSN", chartType = ChartsType.Donut, labelId = "pb.metadata.profiling.server.stats.ssnrulevalidity", groupName = "pb.metadata.profiling.server.stats.groupname.ssnrulegroupname", description = "pb.metadata.profiling.server.stats.description.ssnrulevaliditydescription", lookupKey = SSNRule.SSN_SEMANTIC_LOOKUP_NAME), @RuleAggregator(aggregatorName = "SSNRule_Semantic", aggregatorType = AggregatorType.SemanticTypeAggregator, ruleFieldName = "SSN", chartType = ChartsType.None, labelId = "pb.metadata.profiling.server.stats.ssnrulesemantic", lookupKey = SSNRule.SSN_SEMANTIC_LOOKUP_NAME)})
public class SSNRuleFactory implements ProfilingRuleFactory {
    @Override
    public ProfilingRule newInstance() {
        // A new instance on each call keeps each rule's column list separate.
        return new SSNRule();
    }
}
