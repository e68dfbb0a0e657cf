/*
 * Checks that the date rule writes 0 in "Date" and every format that parses the value in
 * "DatePattern". Unparsable text, an out-of-range month or day, underscore separators, a too-short
 * value, and dates mixed with extra text all give no output.
 */
package com.pb.spectrum.profiling.rule.algorithm.dateparser;

import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class DateParserRuleTest {

    /**
     * The Date flag is checked first. The formats are then compared as a set, so their order is
     * not tested.
     */
    private static Set<Object> formats(ProfilingRule rule, String value) throws Exception {
        Map<String, Object> output = Rules.run(rule, value);
        assertEquals(0, output.get("Date"));
        return new HashSet<>(Arrays.asList((Object[]) output.get("DatePattern")));
    }

    @Test
    void reportsEveryFormatThatFits() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Date_Analysis");
        assertEquals(Set.of("yyyy-MM-dd"), formats(rule, "2024-03-15"));
        // Surrounding spaces do not stop the match.
        assertEquals(Set.of("yyyy-MM-dd"), formats(rule, " 2024-01-05 "));
        assertEquals(Set.of("MMM d, yyyy"), formats(rule, "Mar 5, 2024"));
        // Both fields are 12 or less, so both month-first and day-first formats fit.
        assertEquals(Set.of("MM/dd/yyyy", "dd/MM/yyyy"), formats(rule, "05/06/2024"));
        assertNull(Rules.run(rule, "hello"));
    }

    @Test
    void rejectsOutOfRangeFieldsForbiddenCharactersAndLengths() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Date_Analysis");
        // These cover month 13, day 32, underscores, a two-character value, leading words before a
        // year, and a valid date followed by a long digit run.
        for (String value : new String[]{"2024-13-01", "2024-02-32", "2024_03_15", "12", "abcdefgh 2024",
                "2024-03-15 1234567890123456789012345"}) {
            assertNull(Rules.run(rule, value), value);
        }
    }
}
