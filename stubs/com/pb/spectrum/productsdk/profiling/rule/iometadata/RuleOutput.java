// Stand-in for the host server's RuleOutput type: what a rule writes for one row, column to field
// to value. A value added again for the same column and field replaces the earlier one.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.LinkedHashMap;
import java.util.Map;

public class RuleOutput {

    private final Map<String, Map<String, Object>> outputs = new LinkedHashMap<>();

    public void addOutput(String column, String field, Object value) {
        outputs.computeIfAbsent(column, k -> new LinkedHashMap<>()).put(field, value);
    }

    public Map<String, Map<String, Object>> getOutputs() {
        return outputs;
    }
}
