/*
 * Checks that the currency rule writes the ISO code of an amount's symbol to CurrencyFrequency and
 * "CURRENCY" to the CURRENCY field. It also checks that a bare number, a trailing symbol on a
 * malformed amount, three decimals or two symbols give no output.
 */
package com.pb.spectrum.profiling.rule.algorithm.currency;

import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class CurrencyRuleTest {

    @Test
    void countsAmountsByCurrency() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Currency_Analysis");
        assertEquals("USD", Rules.run(rule, "$1,234.56").get("CurrencyFrequency"));
        // The symbol may also follow the amount after a space.
        assertEquals("EUR", Rules.run(rule, "12.5 €").get("CurrencyFrequency"));
        assertEquals("GBP", Rules.run(rule, "£5").get("CurrencyFrequency"));
        assertEquals("CURRENCY", Rules.run(rule, "£5").get("CURRENCY"));
    }

    @Test
    void rejectsPlainNumbersAndMalformedAmounts() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Currency_Analysis");
        assertNull(Rules.run(rule, "100"));
        assertNull(Rules.run(rule, "1,23$"));
        assertNull(Rules.run(rule, "$5.123"));
        assertNull(Rules.run(rule, "$£5"));
    }
}
