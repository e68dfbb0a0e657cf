// Stand-in for the host server's CustomSemanticTypeProvider type: the host hands one to
// CustomSemanticRuleFactory to list the glossary's semantic types.
package com.pb.spectrum.profiling.glossaryintegration;

import com.pb.spectrum.api.glossary.config.SemanticType;

import java.util.List;

public interface CustomSemanticTypeProvider {

    List<SemanticType> listTypeSpecifications();
}
