package com.pb.spectrum.profiling.rule.algorithm.textpattern;

import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.StringRuleOptionValue;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TextPatternRuleTest {

    private static List<Object> categories(Map<String, Object> output) {
        return Arrays.asList((Object[]) output.get("Character Categories"));
    }

    @Test
    void reportsPatternCategoriesScriptsAndLength() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Character_Analysis");

        Map<String, Object> mixed = Rules.run(rule, "Ab 12");
        assertEquals("Aa\\s9{2}", mixed.get("Regex Pattern"));
        assertEquals(5, mixed.get("Length"));
        assertArrayEquals(new Object[]{"Common", "Latin"}, (Object[]) mixed.get("Scripts"));
        assertEquals(List.of("Does not Contains Special Character", "Alphanumeric", "Single Space"), categories(mixed));

        assertEquals(List.of("Does not Contains Special Character", "Upper Case", "Alphabetic"),
                categories(Rules.run(rule, "ABC")));
        assertEquals(List.of("Contains Special Character", "Alphabetic", "&"), categories(Rules.run(rule, "A&B")));

        Map<String, Object> accented = Rules.run(rule, "Café");
        assertEquals("Aa{2}[\\u00E9]", accented.get("Regex Pattern"));
        assertTrue(categories(accented).contains("Contains Diacritic Character"));
        assertTrue(categories(accented).contains("Mixed Case"));
    }

    @Test
    void theSpecialCharacterOptionReplacesTheDefaultSet() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Character_Analysis",
                Collections.singletonMap("Special Character", new StringRuleOptionValue("#")));
        assertEquals(List.of("Contains Special Character", "Alphanumeric", "#"), categories(Rules.run(rule, "No#5")));
        assertFalse(categories(Rules.run(rule, "A&B")).contains("Contains Special Character"));
    }

    @Test
    void spacesControlCharactersNumbersAndOtherScripts() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Character_Analysis");
        assertTrue(categories(Rules.run(rule, " ab")).contains("Trailing or leading Spaces"));
        assertTrue(categories(Rules.run(rule, "a  b")).contains("Multiple Spaces"));
        assertTrue(categories(Rules.run(rule, "-3.5")).contains("Numeric"));

        Map<String, Object> control = Rules.run(rule, "a\u0001");
        assertEquals("a\\u0001", control.get("Regex Pattern"));
        assertTrue(categories(control).contains("Contains Control Character"));

        Map<String, Object> greek = Rules.run(rule, "ΩΩ");
        assertEquals("[Ω][Ω]", greek.get("Regex Pattern"));
        assertArrayEquals(new Object[]{"Greek"}, (Object[]) greek.get("Scripts"));
    }
}
