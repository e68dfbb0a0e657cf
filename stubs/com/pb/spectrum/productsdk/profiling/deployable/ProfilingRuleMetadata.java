// Stand-in for the host server's ProfilingRuleMetadata annotation.
package com.pb.spectrum.productsdk.profiling.deployable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProfilingRuleMetadata {
    String description();

    RuleCategory category() default RuleCategory.CONFIG;

    RuleAggregator[] aggregatorInfo();
}
