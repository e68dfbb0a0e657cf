// Stand-in for the host server's RuleOutputMetadata type: the output fields of each column.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RuleOutputMetadata {

    private final Map<String, List<String>> outputFields = new LinkedHashMap<>();

    public void addOutputField(String column, String field) {
        outputFields.computeIfAbsent(column, k -> new ArrayList<>()).add(field);
    }

    public Map<String, List<String>> getOutputFields() {
        return outputFields;
    }
}
