// Stand-in for the host glossary's SemanticTypeIdentificationRule type: how a semantic type is
// recognised, by a rule type and its operands.
package com.pb.spectrum.api.glossary.config.rule;

import java.util.List;

public class SemanticTypeIdentificationRule {

    private final RuleType ruleType;
    private final List<Object> operands;

    public SemanticTypeIdentificationRule(RuleType ruleType, List<Object> operands) {
        this.ruleType = ruleType;
        this.operands = operands;
    }

    public RuleType getRuleType() {
        return ruleType;
    }

    public List<Object> getOperands() {
        return operands;
    }
}
