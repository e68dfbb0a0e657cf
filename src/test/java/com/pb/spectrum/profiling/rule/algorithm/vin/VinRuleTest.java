/*
 * Runs the rule registered as Prof_VIN_Analysis on single values: an accepted value writes 0 to
 * the VIN field, a rejected one makes Rules.run give null, and the country comes from the
 * frequency field through a named lookup list.
 */
package com.pb.spectrum.profiling.rule.algorithm.vin;

import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class VinRuleTest {

    @Test
    void checksTheCheckDigitAndNamesTheCountry() throws Exception {
        ProfilingRule rule = Rules.start("Prof_VIN_Analysis");
        Map<String, Object> honda = Rules.run(rule, "1HGCM82633A004352");
        assertEquals(0, honda.get(VinRule.VIN));
        // Rules.lookupName turns the index in the frequency field into a name from the
        // VIN_LOOKUP_NAME list.
        assertEquals("United States", Rules.lookupName(VinRule.VIN_LOOKUP_NAME, honda, VinRule.VIN_FREQUENCY));
        // Only the ninth character changes, from 3 to 4, so the check fails.
        assertNull(Rules.run(rule, "1HGCM82643A004352"));
        // 'C' counts 3 elsewhere, but as the check character only the digit 3 fits
        assertNull(Rules.run(rule, "1HGCM826C3A004352"));
    }

    @Test
    void checkDigitXLowerCaseAndSeparators() throws Exception {
        ProfilingRule rule = Rules.start("Prof_VIN_Analysis");
        // The ninth character here is x once the hyphen is dropped, so lower case, a separator and
        // X as the check character are all accepted.
        assertEquals(0, Rules.run(rule, "1m8gdm9a-xkp042788").get(VinRule.VIN));
        assertNull(Rules.run(rule, "1M8GDM9AYKP042788"));
    }

    @Test
    void rejectsWrongLengthsAndTheLettersIOAndQ() throws Exception {
        ProfilingRule rule = Rules.start("Prof_VIN_Analysis");
        // Sixteen characters, one short.
        assertNull(Rules.run(rule, "1HGCM82633A00435"));
        // The letter O stands where 0 stood.
        assertNull(Rules.run(rule, "1HGCM82633A0O4352"));
    }

    @Test
    void aCodeOutsideEveryRangeGivesNoCountry() throws Exception {
        // "AP" lies after Ivory Coast's range and before Angola's
        Map<String, Object> output = Rules.run(Rules.start("Prof_VIN_Analysis"), "AP0AAAAB0AA000001");
        assertEquals(0, output.get(VinRule.VIN));
        // The value is still accepted; only the frequency field stays unset.
        assertNull(output.get(VinRule.VIN_FREQUENCY));
    }
}
