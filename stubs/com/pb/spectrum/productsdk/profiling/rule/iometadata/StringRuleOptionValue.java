// Stand-in for the host server's StringRuleOptionValue type.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

public class StringRuleOptionValue implements RuleOptionValue {

    private final String value;

    public StringRuleOptionValue(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
