/*
 * Builds semantic types in memory, installs them as the provider of the registered "Custom
 * Semantic Analysis" factory, and checks which types the resulting rule offers and reports. Only
 * types that use the default rule and whose rule type is not NONE are offered. A value is reported
 * under those types chosen in potentialFields whose rule it satisfies. Without that option, the
 * rule writes no output.
 */
package com.pb.spectrum.profiling.rule.algorithm.customsemantic;

import com.pb.spectrum.api.glossary.config.AbstractSemanticType;
import com.pb.spectrum.api.glossary.config.SemanticType;
import com.pb.spectrum.api.glossary.config.rule.RuleType;
import com.pb.spectrum.api.glossary.config.rule.SemanticTypeIdentificationRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.CollectionRuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOptionValue;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class CustomSemanticRuleTest {

    /**
     * Each type is an anonymous AbstractSemanticType whose description is its name plus " values",
     * holding one identification rule built from the rule type and the operands.
     */
    private static SemanticType type(String name, boolean usesDefaultRule, RuleType ruleType, Object... operands) {
        return new AbstractSemanticType(name, name + " values", usesDefaultRule,
                new SemanticTypeIdentificationRule(ruleType, Arrays.asList(operands))) {
        };
    }

    private static ProfilingRule newRule(SemanticType... types) {
        // The provider is set on the factory looked up by name, and only then is newInstance
        // called, so the rule is created after its types are in place.
        CustomSemanticRuleFactory factory = (CustomSemanticRuleFactory) Rules.factory("Custom Semantic Analysis");
        factory.setCustomSemanticTypeProvider(() -> Arrays.asList(types));
        return factory.newInstance();
    }

    private static Object categories(ProfilingRule rule, String value) throws Exception {
        Map<String, Object> output = Rules.run(rule, value);
        // Null means the rule wrote nothing for the column. An empty list means output was written
        // but no chosen type matched.
        return output == null ? null : output.get("Custom Semantic Category");
    }

    @Test
    void reportsTheChosenTypesAValueSatisfies() throws Exception {
        ProfilingRule rule = newRule(type("Color", true, RuleType.EXISTS_IN, "red", "green"),
                type("Zip", true, RuleType.MATCHES, "\\d{5}"));
        Map<String, RuleOptionValue> options = Collections.singletonMap("potentialFields",
                new CollectionRuleOptionValue(List.of("Zip")));
        // Only "Zip" is chosen. "red" is in Color's EXISTS_IN list but is not reported, and "1234"
        // fails Zip's five-digit pattern, so both give an empty list rather than null.
        rule.init(new RuleContext(Collections.singletonMap("c", "integer"), options));

        assertEquals(List.of("Zip"), categories(rule, "12345"));
        assertEquals(List.of(), categories(rule, "red"));
        assertEquals(List.of(), categories(rule, "1234"));
    }

    @Test
    void typesWithoutTheDefaultRuleOrWithRuleTypeNoneAreNotOffered() {
        CustomSemanticRule rule = (CustomSemanticRule) newRule(type("Color", true, RuleType.EXISTS_IN, "red"),
                type("Own", false, RuleType.EXISTS_IN, "red"), type("Nothing", true, RuleType.NONE));
        // Of the three types, "Own" is dropped for not using the default rule and "Nothing" for
        // rule type NONE.
        assertEquals(Collections.singleton("Color"), rule.getPotentialFields().keySet());
    }

    @Test
    void withoutPotentialFieldsNothingIsReported() throws Exception {
        ProfilingRule rule = newRule(type("Color", true, RuleType.EXISTS_IN, "red"));
        rule.init(new RuleContext(Collections.singletonMap("c", "string"), new HashMap<>()));
        // No potentialFields option is given, so even "red", which satisfies Color, gives no
        // output at all.
        assertNull(categories(rule, "red"));
    }
}
