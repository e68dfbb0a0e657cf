/*
 * Checks that the single-column candidate-key rule declares exactly one output field,
 * isCandidateKey, for each column whatever its type. It also checks that the rule reports itself
 * as not runnable and that its completeness and uniqueness threshold options both default to "99".
 */
package com.pb.spectrum.profiling.rule.algorithm.candidatekey.single;

import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class SingleColumnKeyRuleTest {

    @Test
    void everyColumnGetsIsCandidateKeyAndTheRuleDoesNotRun() throws Exception {
        ProfilingRule rule = Rules.factory("Prof_Key_Analysis_Single").newInstance();
        Map<String, String> schema = new LinkedHashMap<>();
        schema.put("id", "integer");
        schema.put("name", "string");
        // init returns the output fields keyed by column name. Both the integer and the string
        // column get an entry, so the rule does not filter columns by type.
        Map<String, List<String>> fields = rule.init(new RuleContext(schema, new HashMap<>())).getOutputFields();
        assertEquals(List.of("isCandidateKey"), fields.get("id"));
        assertEquals(List.of("isCandidateKey"), fields.get("name"));
        assertFalse(rule.isRunnable());

        // The defaults are collected by option name so that the assertions do not depend on the
        // order getOptions returns.
        Map<String, String> defaults = new HashMap<>();
        for (RuleOption option : rule.getOptions()) {
            defaults.put(option.getName(), option.getDefaultValue());
        }
        assertEquals("99", defaults.get("Completeness threshold"));
        assertEquals("99", defaults.get("Uniqueness threshold"));
    }
}
