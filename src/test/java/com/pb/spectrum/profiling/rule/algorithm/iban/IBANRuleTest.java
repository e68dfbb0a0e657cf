/*
 * Checks the IBAN rule. A value in IBAN shape is flagged with 0 in "IBAN" and gets 1 in "Valid"
 * only when its check digits hold. Its country is an index into the rule's IBAN lookup list. The
 * length and grouping must fit the country's format.
 */
package com.pb.spectrum.profiling.rule.algorithm.iban;

import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

class IBANRuleTest {

    @Test
    void reportsTheCountryAndTheCheckDigits() throws Exception {
        ProfilingRule rule = Rules.start("Prof_IBAN_Analysis");

        Map<String, Object> grouped = Rules.run(rule, "GB82 WEST 1234 5698 7654 32");
        assertEquals(0, grouped.get("IBAN"));
        assertEquals(1, grouped.get("Valid"));
        assertEquals("United Kingdom", Rules.lookupName(IBANRule.IBAN_LOOKUP_NAME, grouped, "Country"));
        assertEquals("Germany", Rules.lookupName(IBANRule.IBAN_LOOKUP_NAME, Rules.run(rule, "DE89370400440532013000"), "Country"));

        // Changing the check digits from 82 to 83 keeps the shape, so the value is still flagged
        // but "Valid" is absent.
        Map<String, Object> wrongCheck = Rules.run(rule, "GB83 WEST 1234 5698 7654 32");
        assertEquals(0, wrongCheck.get("IBAN"));
        assertFalse(wrongCheck.containsKey("Valid"));

        assertNull(Rules.run(rule, "hello"));
    }

    @Test
    void theLengthAndGroupingMustBeTheCountrys() throws Exception {
        ProfilingRule rule = Rules.start("Prof_IBAN_Analysis");
        // This is one character short of the 22 that the grouped GB value above holds.
        assertNull(Rules.run(rule, "GB82WEST1234569876543"));
        // The middle groups are not in blocks of four.
        assertNull(Rules.run(rule, "GB82 WEST12345698 765432"));
        // A double space breaks the grouping.
        assertNull(Rules.run(rule, "GB82  WEST 1234 5698 7654 32"));
    }
}
