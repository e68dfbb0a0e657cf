/*
 * Registers the user-defined semantic rule with the platform and gives each new rule the provider
 * of custom semantic types. The provider is injected through the setter. newInstance builds a
 * fresh CustomSemanticRule around it, and that rule loads the type list at construction.
 */
package com.pb.spectrum.profiling.rule.algorithm.customsemantic;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleCategory;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;
import com.pb.spectrum.profiling.glossaryintegration.CustomSemanticTypeProvider;

/**
 * Both aggregators read the same "Custom Semantic Category" field, which must equal the constant
 * CustomSemanticRule writes. One aggregates it as semantic types, the other as validity, and
 * neither draws a chart.
 */
@Deployable(name = "Custom Semantic Analysis")
@ProfilingRuleMetadata(
        description = "pb.metadata.profiling.server.rules.description.userdefinedsemanticruledescription",
        category = RuleCategory.SEMANTIC,
        aggregatorInfo = {
                @RuleAggregator(aggregatorName = "Custom_SemanticRule_Semantic", aggregatorType = AggregatorType.SemanticTypeAggregator,
                        ruleFieldName = "Custom Semantic Category",
                        chartType = ChartsType.None, labelId = "pb.metadata.profiling.server.stats.customsemanticrulesemantic"),
                @RuleAggregator(aggregatorName = "Custom_SemanticRule_Validity", aggregatorType = AggregatorType.ValidityAggregator,
                        ruleFieldName = "Custom Semantic Category",
                        chartType = ChartsType.None, labelId = "pb.metadata.profiling.server.stats.customsemanticrulesemantic")
        }
)
public class CustomSemanticRuleFactory implements ProfilingRuleFactory {

    private CustomSemanticTypeProvider customSemanticTypeProvider;

    // Must be called before newInstance, because the rule's constructor calls
    // listTypeSpecifications on this provider immediately.
    public void setCustomSemanticTypeProvider(CustomSemanticTypeProvider customSemanticTypeProvider) {
        this.customSemanticTypeProvider = customSemanticTypeProvider;
    }

    @Override
    public ProfilingRule newInstance() {
        return new CustomSemanticRule(this.customSemanticTypeProvider);
    }
}
