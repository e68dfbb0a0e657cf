// Stand-in for the host server's RuleOption type: an option a rule declares.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.List;

public class RuleOption {

    private String name;
    private String defaultValue;
    private String description;
    private String label;
    private String type;
    private List<String> legalValues;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** A Java type name, such as "java.lang.String" or "java.util.Map". */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLegalValues(List<String> legalValues) {
        this.legalValues = legalValues;
    }
}
