/*
 * Checks the phone rule built on PhonePatternFinder. A valid number gets 0 in "Phone" and its
 * region code in "Region". Its country name and number type are indexes resolved through the two
 * lookup lists PhonePatternRule registers. Digits that start with a country code but have no plus
 * sign still resolve to that region. National numbers depend on the "Default country" option:
 * without it, a US national number parses and a UK national number does not.
 */
package com.pb.spectrum.profiling.rule.algorithm.phone;

import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.StringRuleOptionValue;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class PhonePatternRuleTest {

    @Test
    void reportsRegionTypeAndCountry() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Phone_Number_Analysis");

        Map<String, Object> us = Rules.run(rule, "(201) 555-0123");
        assertEquals(0, us.get("Phone"));
        assertEquals("US", us.get("Region"));
        assertEquals("United States", Rules.lookupName(PhonePatternRule.COUNTRY_LOOKUP_NAME, us, "Country"));
        // This US number gets FIXED_LINE_OR_MOBILE, the libphonenumber type used when a number
        // could be either.
        assertEquals("FIXED_LINE_OR_MOBILE", Rules.lookupName(PhonePatternRule.PHONE_NUMBER_TYPE_LOOKUP_NAME, us, "PhoneNumberType"));

        Map<String, Object> gb = Rules.run(rule, "+44 20 7946 0958");
        assertEquals("GB", gb.get("Region"));
        assertEquals("United Kingdom", Rules.lookupName(PhonePatternRule.COUNTRY_LOOKUP_NAME, gb, "Country"));
        assertEquals("FIXED_LINE", Rules.lookupName(PhonePatternRule.PHONE_NUMBER_TYPE_LOOKUP_NAME, gb, "PhoneNumberType"));

        assertNull(Rules.run(rule, "call me"));
        // Text and a five-digit string both fail parsing or validation in PhonePatternFinder, so
        // no output is written.
        assertNull(Rules.run(rule, "12345"));
    }

    @Test
    void retriesAsAnInternationalNumber() throws Exception {
        assertEquals("GB", Rules.run(Rules.start("Prof_Phone_Number_Analysis"), "442079460958").get("Region"));
    }

    @Test
    void theDefaultCountryOptionDecidesHowNationalNumbersParse() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Phone_Number_Analysis",
                Collections.singletonMap("Default country", new StringRuleOptionValue("United Kingdom")));
        ProfilingRule unitedStates = Rules.start("Prof_Phone_Number_Analysis");
        assertEquals("GB", Rules.run(rule, "020 7946 0958").get("Region"));
        assertNull(Rules.run(unitedStates, "020 7946 0958"));
    }
}
