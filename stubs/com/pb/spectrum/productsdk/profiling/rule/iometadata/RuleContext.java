// Stand-in for the host server's RuleContext type: the input schema and the chosen options.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.Map;

public class RuleContext {

    private final Map<String, String> inputFieldsSchema;
    private final Map<String, RuleOptionValue> options;

    public RuleContext(Map<String, String> inputFieldsSchema, Map<String, RuleOptionValue> options) {
        this.inputFieldsSchema = inputFieldsSchema;
        this.options = options;
    }

    /** Column name to type, such as "string". */
    public Map<String, String> getInputFieldsSchema() {
        return inputFieldsSchema;
    }

    public Map<String, RuleOptionValue> getOptions() {
        return options;
    }
}
