// Stand-in for the host glossary's SemanticType type: a user-defined semantic type.
package com.pb.spectrum.api.glossary.config;

public interface SemanticType {

    String getName();
}
