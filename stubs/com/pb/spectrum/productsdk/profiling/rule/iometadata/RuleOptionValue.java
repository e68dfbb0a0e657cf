// Stand-in for the host server's RuleOptionValue type: the value chosen for an option.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

public interface RuleOptionValue {

    Object getValue();
}
