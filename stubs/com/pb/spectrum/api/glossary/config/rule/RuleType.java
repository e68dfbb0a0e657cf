// Stand-in for the host glossary's RuleType type.
package com.pb.spectrum.api.glossary.config.rule;

public enum RuleType {
    NONE, EXISTS_IN, MATCHES
}
