/*
 * Checks that the SSN rule flags nine-digit numbers, with 3-2-4 dashes or without them, with 0 in
 * "SSN". It writes nothing for area 000, 666 or 9xx, group 00, serial 0000, a specific reserved
 * number, repeated digits, or other dash groupings.
 */
package com.pb.spectrum.profiling.rule.algorithm.ssn;

import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class SSNRuleTest {

    @Test
    void flagsSocialSecurityNumbersWithOrWithoutDashes() throws Exception {
        ProfilingRule rule = Rules.start("Prof_SSN_Analysis");
        assertEquals(0, Rules.run(rule, "123-45-6789").get("SSN"));
        assertEquals(0, Rules.run(rule, "123456789").get("SSN"));
    }

    @Test
    void rejectsReservedAreasGroupsSerialsAndRepeatedDigits() throws Exception {
        ProfilingRule rule = Rules.start("Prof_SSN_Analysis");
        for (String value : new String[]{"000-12-3456", "666-12-3456", "912-12-3456", "123-00-4567",
                "123-45-0000", "078-05-1120", "111-11-1111", "111111111", "123-456-789", "12-345-6789"}) {
            assertNull(Rules.run(rule, value), value);
        }
    }
}
