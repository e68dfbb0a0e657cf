/*
 * Runs the credit card rule on single values. A valid number is flagged with 0 in "CreditCard",
 * and its card type is stored as an index into the rule's card-type lookup list, which
 * Rules.lookupName turns back into VISA, AMEX, MASTERCARD or JCB. A failed check digit or dot
 * separators give no output.
 */
package com.pb.spectrum.profiling.rule.algorithm.creditcardvalidation;

import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class CreditCardValidationRuleTest {

    @Test
    void validCardNumbersAndTheirType() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Credit_Card_Validation_Analysis");
        Map<String, Object> visa = Rules.run(rule, "4111 1111 1111 1111");
        assertEquals(0, visa.get("CreditCard"));
        assertEquals("VISA", Rules.lookupName(CreditCardValidationRule.CREDIT_CARD_TYPE_LOOKUP_NAME, visa,
                CreditCardValidationRule.CREDITCARD_FREQUENCY));
        // Dashes are accepted as separators here, and spaces are accepted in the VISA value above.
        assertEquals("AMEX", Rules.lookupName(CreditCardValidationRule.CREDIT_CARD_TYPE_LOOKUP_NAME, Rules.run(rule, "3782-822463-10005"),
                CreditCardValidationRule.CREDITCARD_FREQUENCY));
        assertEquals("MASTERCARD", Rules.lookupName(CreditCardValidationRule.CREDIT_CARD_TYPE_LOOKUP_NAME, Rules.run(rule, "5555555555554444"),
                CreditCardValidationRule.CREDITCARD_FREQUENCY));
        assertEquals("JCB", Rules.lookupName(CreditCardValidationRule.CREDIT_CARD_TYPE_LOOKUP_NAME, Rules.run(rule, "3530111333300000"),
                CreditCardValidationRule.CREDITCARD_FREQUENCY));
    }

    @Test
    void rejectsAFailedCheckDigitAndOtherSeparators() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Credit_Card_Validation_Analysis");
        // This differs from the accepted VISA number only in its last digit, so only the check
        // digit fails.
        assertNull(Rules.run(rule, "4111111111111112"));
        // These are the same digits as the accepted VISA number, so the null result comes from the
        // dots alone.
        assertNull(Rules.run(rule, "4111.1111.1111.1111"));
    }
}
