// Stand-in for the host server's RuleAggregatorOptions annotation.
package com.pb.spectrum.productsdk.profiling.deployable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuleAggregatorOptions {
    String optionName();

    String optionValue();
}
