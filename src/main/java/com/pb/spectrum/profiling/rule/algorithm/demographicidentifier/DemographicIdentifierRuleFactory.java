/*
 * Registers the demographic rule and loads the shared lookup data on demand. The annotations
 * attach frequency, semantic-type and validity aggregators, all reading the Semantic Category
 * output. newInstance calls DemographicRuleManager.initialize until a load finishes without a
 * recorded error, then passes the loaded category names to each new rule.
 */
package com.pb.spectrum.profiling.rule.algorithm.demographicidentifier;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleCategory;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

@Deployable(name = "Prof_Semantic_Analysis")
@ProfilingRuleMetadata(description = "pb.metadata.profiling.server.rules.description.semanticruledescription", category = RuleCategory.SEMANTIC, aggregatorInfo = {
		@RuleAggregator(aggregatorType = AggregatorType.Frequency, aggregatorName = "SemanticRule_Frequency", ruleFieldName = DemographicIdentifierRule.SEMANTIC_CATEGORY, labelId = "pb.metadata.profiling.server.stats.semanticrulefrequency", groupName = "pb.metadata.profiling.server.stats.groupname.semanticrulegroupname", description = "pb.metadata.profiling.server.stats.description.semanticrulefrequencydescription", chartType = ChartsType.None),
		@RuleAggregator(aggregatorType = AggregatorType.SemanticTypeAggregator, aggregatorName = "SemanticRule_Semantic", ruleFieldName = DemographicIdentifierRule.SEMANTIC_CATEGORY, labelId = "pb.metadata.profiling.server.stats.semanticrulesemantic", chartType = ChartsType.None),
		@RuleAggregator(aggregatorType = AggregatorType.ValidityAggregator, aggregatorName = "SemanticRule_Validity", ruleFieldName = DemographicIdentifierRule.SEMANTIC_CATEGORY, labelId = "pb.metadata.profiling.server.stats.semanticrulesemantic", chartType = ChartsType.None) })
public class DemographicIdentifierRuleFactory implements ProfilingRuleFactory {

	// Set only after a load that recorded no error, so after a failed load initialize runs again
	// on the next newInstance call.
	private boolean mapInitialized;

	@Override
	public ProfilingRule newInstance() {

		if (!mapInitialized) {
			// Builds the shared map and field set; on failure it records the error in the
			// processor instead of throwing.
			DemographicRuleManager.initialize();
			if (!DemographicDataProcessor.INSTANCE.hasError()) {
				mapInitialized = true;
			}
		}

		// Each rule gets the field set from the most recent successful load.
		return new DemographicIdentifierRule(DemographicDataProcessor.INSTANCE.getPotentialFields());

	}

}
