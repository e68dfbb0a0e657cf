// Stand-in for the host server's RuleAggregator annotation: one statistic built from a rule field.
package com.pb.spectrum.productsdk.profiling.deployable;

import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuleAggregator {
    String aggregatorName();

    AggregatorType aggregatorType();

    String ruleFieldName();

    ChartsType chartType();

    String labelId();

    String groupName() default "";

    String description() default "";

    /** Name of the RulesLookupManager list that turns the field's indexes into names. */
    String lookupKey() default "";

    RuleAggregatorOptions[] options() default {};
}
