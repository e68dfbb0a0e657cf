/*
 * Registers the date rule with the profiling engine and sets how its outputs are summarised. The
 * annotations attach three aggregators. A validity donut chart and a semantic-type aggregator both
 * read the Date output and use the lookup list named by DateParserRule.DATE_SEMANTIC_LOOKUP_NAME.
 * A frequency aggregator counts DatePattern values, with its TermSize option set to 1000.
 * newInstance hands out a fresh rule on every call, so each rule keeps its own column list.
 */
package com.pb.spectrum.profiling.rule.algorithm.dateparser;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregatorOptions;
import com.pb.spectrum.productsdk.profiling.deployable.RuleCategory;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

/**
 * DateParserRule's static initializer stores the lookup list. It runs when that class is first
 * initialized, for example at the first newInstance call. Reading its constant fields in these
 * annotations does not trigger it.
 */
@Deployable(name = "Prof_Date_Analysis")
@ProfilingRuleMetadata(description = "pb.metadata.profiling.server.rules.description.dateruledescription", category = RuleCategory.SEMANTIC, aggregatorInfo = {
		@RuleAggregator(aggregatorType = AggregatorType.ValidityAggregator, aggregatorName = "DateRule_Validity", ruleFieldName = DateParserRule.DATE, labelId = "pb.metadata.profiling.server.stats.daterulevalidity", groupName = "pb.metadata.profiling.server.stats.groupname.daterulegroupname", description = "pb.metadata.profiling.server.stats.description.daterulevaliditydescription", chartType = ChartsType.Donut, lookupKey = DateParserRule.DATE_SEMANTIC_LOOKUP_NAME),
		@RuleAggregator(aggregatorType = AggregatorType.SemanticTypeAggregator, aggregatorName = "DateRule_Semantic", ruleFieldName = DateParserRule.DATE, labelId = "pb.metadata.profiling.server.stats.daterulesemantic", chartType = ChartsType.None, lookupKey = DateParserRule.DATE_SEMANTIC_LOOKUP_NAME),
		@RuleAggregator(aggregatorType = AggregatorType.Frequency, aggregatorName = "DateRule_Frequency", ruleFieldName = DateParserRule.DATE_PATTERN, labelId = "pb.metadata.profiling.server.stats.daterulepatternfrequency", groupName = "pb.metadata.profiling.server.stats.groupname.daterulegroupname", description = "pb.metadata.profiling.server.stats.description.daterulepatternfrequencydescription", chartType = ChartsType.Pattern, options = @RuleAggregatorOptions(optionName = "TermSize", optionValue = "1000")) })
public class DateParserRuleFactory implements ProfilingRuleFactory {

	@Override
	public ProfilingRule newInstance() {
		return new DateParserRule();
	}

}
