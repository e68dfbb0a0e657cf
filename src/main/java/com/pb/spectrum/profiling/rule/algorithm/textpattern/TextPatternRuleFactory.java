/*
 * Registers the character-analysis rule with the platform and declares the eight aggregators that
 * summarize its per-value outputs. Each aggregator is bound to one output field of TextPatternRule
 * through ruleFieldName. Regex Pattern feeds a pattern frequency and a frequency-outlier grid, and
 * Character Categories feeds a category bar chart. Scripts feeds a frequency chart, and Length
 * feeds the max, min, frequency and numeric-outlier aggregators. newInstance supplies a new rule
 * object on every call.
 */
package com.pb.spectrum.profiling.rule.algorithm.textpattern;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregatorOptions;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

/**
 * The ruleFieldName strings must equal the field names TextPatternRule writes. Length is tied to
 * the rule through FIELD_LENGTH, but Regex Pattern, Character Categories and Scripts are repeated
 * as literals in both classes, so renaming one means changing both files. The max and min widgets
 * differ only in aggregator type, keys and the ImageName option. Both outlier aggregators share
 * the outlier-analysis group and set their field label through the OutlierFieldLabel option. The
 * TermSize option of 10000 is given only to the pattern frequency aggregator.
 */
@Deployable(name = "Prof_Character_Analysis")
@ProfilingRuleMetadata(description = "pb.metadata.profiling.server.rules.description.textruledescription",
        aggregatorInfo = {
                @RuleAggregator(aggregatorName = "TextPatternRule_Frequency",
                        aggregatorType = AggregatorType.TextPatternFrequency,
                        ruleFieldName = "Regex Pattern",
                        chartType = ChartsType.TextPattern,
                        labelId = "pb.metadata.profiling.server.stats.textrulepatternfrequency",
                        description = "pb.metadata.profiling.server.stats.description.textrulepatternfrequencydescription",
                        options = @RuleAggregatorOptions(optionName = "TermSize", optionValue = "10000")),
                @RuleAggregator(aggregatorName = "TextPatternRule_CharacterCategory_Frequency",
                        aggregatorType = AggregatorType.CharacterCategory,
                        ruleFieldName = "Character Categories",
                        chartType = ChartsType.MultipleBarChart,
                        labelId = "pb.metadata.profiling.server.stats.textrulecharcategoryfrequency",
                        description = "pb.metadata.profiling.server.stats.description.textrulecharcategoryfrequencydescription"),
                @RuleAggregator(aggregatorName = "TextPatternRule_Script_Frequency",
                        aggregatorType = AggregatorType.Frequency,
                        ruleFieldName = "Scripts",
                        chartType = ChartsType.Frequency,
                        labelId = "pb.metadata.profiling.server.stats.textrulescriptfrequency",
                        description = "pb.metadata.profiling.server.stats.description.textrulescriptfrequencydescription"),
                @RuleAggregator(aggregatorName = "TextPatternRule_MaxLength",
                        aggregatorType = AggregatorType.Max,
                        ruleFieldName = TextPatternRule.FIELD_LENGTH,
                        chartType = ChartsType.Widget,
                        labelId = "pb.metadata.profiling.server.stats.textrulemaxaggregator",
                        description = "pb.metadata.profiling.server.stats.description.textrulemaxaggregatordescription",
                        options = @RuleAggregatorOptions(optionName = "ImageName", optionValue = "max")),
                @RuleAggregator(aggregatorName = "TextPatternRule_MinLength",
                        aggregatorType = AggregatorType.Min,
                        ruleFieldName = TextPatternRule.FIELD_LENGTH,
                        chartType = ChartsType.Widget,
                        labelId = "pb.metadata.profiling.server.stats.textruleminaggregator",
                        description = "pb.metadata.profiling.server.stats.description.textruleminaggregatordescription",
                        options = @RuleAggregatorOptions(optionName = "ImageName", optionValue = "min")),
                @RuleAggregator(aggregatorName = "TextPatternRule_LengthFrequency",
                        aggregatorType = AggregatorType.Frequency,
                        ruleFieldName = TextPatternRule.FIELD_LENGTH,
                        chartType = ChartsType.Frequency,
                        labelId = "pb.metadata.profiling.server.stats.textrulefieldlengthfrequency",
                        description = "pb.metadata.profiling.server.stats.description.textrulefieldlengthfrequencydescription"),
                @RuleAggregator(aggregatorName = "TextPatternRule_Frequency_Outlier",
                        aggregatorType = AggregatorType.FrequencyOutlier,
                        ruleFieldName = "Regex Pattern",
                        chartType = ChartsType.Grid,
                        labelId = "pb.metadata.profiling.server.stats.textrulefrequencyoutlier",
                        description = "pb.metadata.profiling.server.stats.description.textrulefrequencyoutlierdescription",
                        groupName = "pb.metadata.profiling.server.group.outlieranalysis",
                        options = @RuleAggregatorOptions(optionName = "OutlierFieldLabel", optionValue = "pb.metadata.profiling.server.stats.textrulepattern")),
                @RuleAggregator(aggregatorName = "TextPatternRule_Length_Outlier",
                        aggregatorType = AggregatorType.NumericOutlier,
                        ruleFieldName = TextPatternRule.FIELD_LENGTH,
                        chartType = ChartsType.Grid,
                        labelId = "pb.metadata.profiling.server.stats.textrulelengthoutlier",
                        description = "pb.metadata.profiling.server.stats.description.textrulelengthoutlierdescription",
                        groupName = "pb.metadata.profiling.server.group.outlieranalysis",
                        options = @RuleAggregatorOptions(optionName = "OutlierFieldLabel", optionValue = "pb.metadata.profiling.server.stats.textrulelength"))
        }
)
public class TextPatternRuleFactory implements ProfilingRuleFactory {

    @Override
    public ProfilingRule newInstance() {
        // No state is shared between calls: TextPatternRule keeps its column list, special
        // characters and monitor in instance fields, so each new object must go through init
        // before processValue.
        return new TextPatternRule();
    }
}
