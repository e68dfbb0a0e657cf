// Stand-in for the host server's RuleOutputField type.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;

public class RuleOutputField {

    private String name;
    private ProfilingRuleOutputFieldType type;

    public RuleOutputField() {
    }

    public RuleOutputField(String name, ProfilingRuleOutputFieldType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(ProfilingRuleOutputFieldType type) {
        this.type = type;
    }
}
