package com.pb.spectrum.profiling.rule.phoneParsing;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.pb.spectrum.profiling.rule.algorithm.phone.PhonePatternRule;
import com.pb.spectrum.profiling.rule.common.RulesLookupManager;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Parses a phone number and reports its region, number type and country.
 */
public class PhonePatternFinder {

    /**
     * Returns null when the value can't be parsed with the default country or is not a valid
     * number. Otherwise "Region" holds the region code, and "PhoneNumberType" and "Country" hold
     * indexes in the lists PhonePatternRule registers.
     */
    public static Map<String, Object> identifyPatterns(String value, String defaultCountryISO2) {
        PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
        PhoneNumber phoneNumber;
        try {
            phoneNumber = numberUtil.parse(value, defaultCountryISO2);
        } catch (NumberParseException e) {
            return null;
        }
        if (!numberUtil.isValidNumber(phoneNumber)) {
            return null;
        }
        String region = numberUtil.getRegionCodeForNumber(phoneNumber);
        Map<String, Object> patterns = new LinkedHashMap<>();
        patterns.put("Region", region);
        patterns.put("PhoneNumberType", RulesLookupManager.indexOf(PhonePatternRule.PHONE_NUMBER_TYPE_LOOKUP_NAME,
                numberUtil.getNumberType(phoneNumber).name()));
        patterns.put("Country", RulesLookupManager.indexOf(PhonePatternRule.COUNTRY_LOOKUP_NAME,
                new Locale("", region).getDisplayCountry(Locale.ENGLISH)));
        return patterns;
    }
}
