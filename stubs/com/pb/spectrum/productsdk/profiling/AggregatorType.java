// Stand-in for the host server's AggregatorType type.
package com.pb.spectrum.productsdk.profiling;

public enum AggregatorType {
    CharacterCategory, Frequency, FrequencyOutlier, Max, Min, NumericOutlier, RegexFrequency,
    SemanticTypeAggregator, SingleKey, TextPatternFrequency, ValidityAggregator
}
