// Stand-in for the host server's MapRuleOptionValue type.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.Map;

public class MapRuleOptionValue implements RuleOptionValue {

    private final Map<String, String> value;

    public MapRuleOptionValue(Map<String, String> value) {
        this.value = value;
    }

    @Override
    public Map<String, String> getValue() {
        return value;
    }
}
