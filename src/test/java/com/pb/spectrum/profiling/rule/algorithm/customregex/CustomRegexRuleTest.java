/*
 * Checks the custom pattern rule, which takes a map from pattern names to regular expressions
 * under the "Regex" option. For a match it writes 1 in "Valid" and the names of the patterns that
 * match the whole value in "Regex Distribution". It writes nothing when the option is missing or
 * is not a map, and a malformed expression makes init throw PatternSyntaxException.
 */
package com.pb.spectrum.profiling.rule.algorithm.customregex;

import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.MapRuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.StringRuleOptionValue;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CustomRegexRuleTest {

    /**
     * Wraps the patterns as a MapRuleOptionValue under "Regex", the option name and value type the
     * rule reads.
     */
    private static Map<String, RuleOptionValue> regex(Map<String, String> patterns) {
        return Collections.singletonMap("Regex", new MapRuleOptionValue(patterns));
    }

    @Test
    void reportsTheNamedPatternsAValueFits() throws Exception {
        Map<String, String> patterns = new HashMap<>();
        patterns.put("ZIP", "\\d{5}");
        patterns.put("Digits", "\\d+");
        patterns.put("Code", "[A-Z]{2}");
        ProfilingRule rule = Rules.start("Prof_Custom_Pattern_Analysis", regex(patterns));

        // "12345" fits ZIP (five digits) and Digits but not Code, which needs two capitals, so the
        // expected names are Digits and ZIP.
        Map<String, Object> output = Rules.run(rule, "12345");
        assertEquals(1, output.get("Valid"));
        Object[] matched = (Object[]) output.get("Regex Distribution");
        // Sorted so that the check does not rely on the order in which the rule reports matched
        // names.
        java.util.Arrays.sort(matched);
        assertArrayEquals(new Object[]{"Digits", "ZIP"}, matched);
        // matches() needs the whole value to fit
        assertNull(Rules.run(rule, "AB1"));
    }

    @Test
    void withoutAMapOptionNothingIsReported() throws Exception {
        assertNull(Rules.run(Rules.start("Prof_Custom_Pattern_Analysis"), "12345"));
        // A plain string under the same option name gives the same null result as no option.
        assertNull(Rules.run(Rules.start("Prof_Custom_Pattern_Analysis",
                Collections.singletonMap("Regex", new StringRuleOptionValue("\\d+"))), "12345"));
    }

    @Test
    void anInvalidPatternFailsInit() {
        // "[0-9" leaves a character class unclosed, so the failure surfaces during init, before
        // any value is processed.
        assertThrows(PatternSyntaxException.class, () -> Rules.start("Prof_Custom_Pattern_Analysis",
                regex(Collections.singletonMap("Broken", "[0-9"))));
    }
}
