// Stand-in for the host server's CollectionRuleOptionValue type.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.List;

public class CollectionRuleOptionValue implements RuleOptionValue {

    private final List<String> value;

    public CollectionRuleOptionValue(List<String> value) {
        this.value = value;
    }

    @Override
    public List<String> getValue() {
        return value;
    }
}
