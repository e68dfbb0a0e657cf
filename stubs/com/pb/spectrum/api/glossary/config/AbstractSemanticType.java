// Stand-in for the host glossary's AbstractSemanticType type.
package com.pb.spectrum.api.glossary.config;

import com.pb.spectrum.api.glossary.config.rule.SemanticTypeIdentificationRule;

public abstract class AbstractSemanticType implements SemanticType {

    private final String name;
    private final String description;
    private final boolean usesDefaultRule;
    private final SemanticTypeIdentificationRule semanticTypeRule;

    protected AbstractSemanticType(String name, String description, boolean usesDefaultRule,
                                   SemanticTypeIdentificationRule semanticTypeRule) {
        this.name = name;
        this.description = description;
        this.usesDefaultRule = usesDefaultRule;
        this.semanticTypeRule = semanticTypeRule;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean getUsesDefaultRule() {
        return usesDefaultRule;
    }

    public SemanticTypeIdentificationRule getSemanticTypeRule() {
        return semanticTypeRule;
    }
}
