/*
 * Holds the shared string constants of the profiling rules: rule display names and their Prof_
 * identifiers, option and result labels, CSV resource names, two SSN regular expressions and a map
 * from character categories to result labels. The only code that runs is the static initializer
 * that builds CHARACTER_CATEGORY_MAP when the class is first used. Every String here is a
 * compile-time constant, so a class that reads one holds the literal itself and must be recompiled
 * after a value changes.
 */
package com.pb.spectrum.profiling.rule.common;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import static java.util.Collections.unmodifiableMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Class define constants for rules
 *
 */
public class Constants {

	/**
	 * Display names of the rules. Most have a separate *_RULE_ID below, so editing a display name
	 * leaves the identifier as it was.
	 */
	public static final String EMAIL_COUNT_RULE = "Email Analysis";
	public static final String REGEX_RULE = "Custom Pattern Analysis";
	public static final String DATE_PARSER_RULE = "Date Analysis";
	public static final String TEXT_PATTERN_RULE = "Character Analysis";
	public static final String PHONE_PATTERN_RULE ="Phone Number Analysis";
	public static final String DEMOGRAPHIC_RULE = "Demographic Analysis";
	public static final String CURRENCY_RULE = "Currency Analysis";
	public static final String CREDIT_CARD_VALIDATION_RULE="Credit Card Validation Analysis";
	public static final String SSN_RULE = "SSN Analysis";
	public static final String IBAN_RULE = "IBAN Analysis";
	public static final String VIN_RULE = "VIN Analysis";
	public static final String USER_DEFINED = "User Defined";
	public static final String SPECTRUM_SERVICE_RULE = "Service Configuration";
	public static final String DUPLICATE_RECORDS_RULE = "Duplicate Record Analysis";
	public static final String SPECTRUM_SERVICE_RULE_CONFIGURATION_KEY = "ruleconfiguration";
	public static final String SPECTRUM_SERVICE_RULE_SERVICECONFIGURATION_KEY = "serviceconfiguration";
	public static final String KEY_ANALYSIS_SINGLE_RULE = "Single Column Key Analysis";
	public static final String OUTLIER_ANALYSIS_RULE = "Outlier Analysis";
	public static final String SERVICE_FIELD_SEPARATOR ="~";
	public static final String DOT = ".";
	public static final String UNDERSOCRE = "_";
	public static final String EXCEPTION_FIELD = "Errors";
	/**
	 * An identifier does not always repeat its display name. DEMOGRAPHIC_RULE is Demographic
	 * Analysis, but its identifier is Prof_Semantic_Analysis. DUPLICATE_RECORD_ANALYSIS holds an
	 * identifier even though its name lacks the _ID suffix.
	 */
	public static final String EMAIL_COUNT_RULE_ID = "Prof_Email_Analysis";
	public static final String REGEX_RULE_ID = "Prof_Custom_Pattern_Analysis";
	public static final String DATE_PARSER_RULE_ID = "Prof_Date_Analysis";
	public static final String TEXT_PATTERN_RULE_ID = "Prof_Character_Analysis";
	public static final String REGEX_PATTERN_RULE_ID = "Prof_Regex_Analysis";
	public static final String PHONE_PATTERN_RULE_ID="Prof_Phone_Number_Analysis";
	public static final String DEMOGRAPHIC_RULE_ID = "Prof_Semantic_Analysis";
	public static final String CREDIT_CARD_VALIDATION_RULE_ID="Prof_Credit_Card_Validation_Analysis";
	public static final String SSN_RULE_ID="Prof_SSN_Analysis";
	public static final String IBAN_RULE_ID="Prof_IBAN_Analysis";
	public static final String VIN_RULE_ID="Prof_VIN_Analysis";
	public static final String CUSTOM_SEMANTIC_ANALYSIS = "Custom Semantic Analysis";
	public static final String SPECTRUM_SERVICE_RULE_ID = "Prof_Spectrum_Service";
	public static final String DUPLICATE_RECORD_ANALYSIS = "Prof_Duplicate_Record_Analysis";
	public static final String KEY_ANALYSIS_SINGLE_RULE_ID = "Prof_Key_Analysis_Single";
	public static final String OUTLIER_ANALYSIS_RULE_ID = "Prof_Outlier_Analysis";	
	/**
	 * Matches a dashed SSN of the form ddd-dd-dddd. Lookaheads reject values built from one
	 * repeated digit such as 111-11-1111, two specific literal numbers, an area part of 666, 000
	 * or 9xx, a group part of 00 and a serial part of 0000. For example, 123-45-6789 passes every
	 * check and matches, while 912-45-6789 fails on its leading 9.
	 */
	public static final String SSN_REGEX_WITH_DASH = "^(?!\\b(\\d)\\1+-(\\d)\\1+-(\\d)\\1+\\b)((?!219-09-9999|078-05-1120)(?!666|000|9\\d{2})\\d{3}-(?!00)\\d{2}-(?!0{4})\\d{4})$";
	/**
	 * Applies the same checks to the nine digits written without dashes. So 123456789 matches,
	 * while 123006789 fails because its group part is 00.
	 */
	public static final String SSN_REGEX_WITHOUT_DASH = "^(?!\\b(\\d)\\1+\\b)((?!219099999|078051120)(?!666|000|9\\d{2})\\d{3}(?!00)\\d{2}(?!0{4})\\d{4})$";
	public static final String DEFAULT_COUNTRY_OPTION ="Default country";
	public static final String REGEX = "regex";
	public static final String FORMAT = "format";
	public static final String REGEX_SOURCE = "DateRegexes.csv";
	public static final String IBAN_REGEX_SOURCE = "IBANRegexes.csv";
	public static final String COUNTRY = "Country";
    public static final String VALID = "Valid";
	public static final String KEY_UNIQUENESS_THRESHOLD = "Uniqueness threshold";
	public static final String KEY_COMPLETENESS_THRESHOLD = "Completeness threshold";
	/**
	 * Default characters counted as special. The period, slash, backslash and both quote marks are
	 * not in this set, so a value such as a.b contains none of them.
	 */
	public static final String DEFAULT_SPECIAL_CHARACTER ="~`!@#$%^&*()_-+={[}]|<>,?:;";
	public static final String ADD_SPECIAL_CHARACTER = "Add Special Character";

	public static final String SPECIAL_CHARACTER = "Special Character";
	public static final String CONTAINS_SPECIAL_CHARACTER = "Contains Special Character";
	public static final String DOES_NOT_CONTAINS_SPECIAL_CHARACTER = "Does not Contains Special Character";
	public static final String CONTAINS_CONTROL_CHARACTER= "Contains Control Character";
	public static final String CONTAINS_DIACRITIC_CHARACTERS = "Contains Diacritic Character";

	/**
	 * Private category names, used only as keys of CHARACTER_CATEGORY_MAP.
	 */
	private static final String CONTAIN_SPACES = "Contain Spaces";
	public static final String SINGLE_SPACE = "Single Space";
	public static final String TRAILING_OR_LEADING_SPACES = "Trailing or leading Spaces";
	public static final String MULTIPLE_SPACES = "Multiple Spaces";

	private static final String CASING = "Casing";
	public static final String MIXED_CASE = "Mixed Case";
	public static final String UPPER_CASE = "Upper Case";
	public static final String LOWER_CASE = "Lower Case";

	private static final String CHARACTER_DATA_TYPES = "Character Data Types";
	public static final String ALPHANUMERIC = "Alphanumeric";
	public static final String NUMERIC = "Numeric";
	public static final String ALPHABETIC = "Alphabetic";






	/**
	 * Maps each of four category names to the list of its result labels; for example, Casing maps
	 * to Mixed Case, Lower Case, Upper Case in that order. Collectors.toMap throws
	 * IllegalStateException on a repeated key, so an entry reusing an existing key makes class
	 * initialization fail. The map is a HashMap, so the order of categories is not fixed. The
	 * wrapper rejects put and remove, while each value stays a plain ArrayList.
	 */
	public static final Map<String,List<String>> CHARACTER_CATEGORY_MAP = unmodifiableMap( Stream.of(
			new SimpleEntry<String, List<String>> (CONTAIN_SPACES, Stream.of(SINGLE_SPACE,TRAILING_OR_LEADING_SPACES,MULTIPLE_SPACES).collect(Collectors.toCollection(ArrayList::new))),
			new SimpleEntry<String, List<String>> (SPECIAL_CHARACTER, Stream.of(CONTAINS_SPECIAL_CHARACTER,DOES_NOT_CONTAINS_SPECIAL_CHARACTER,CONTAINS_CONTROL_CHARACTER,CONTAINS_DIACRITIC_CHARACTERS).collect(Collectors.toCollection(ArrayList::new))),
			new SimpleEntry<String, List<String>> (CHARACTER_DATA_TYPES, Stream.of(ALPHANUMERIC,NUMERIC,ALPHABETIC).collect(Collectors.toCollection(ArrayList::new))),
			new SimpleEntry<String, List<String>> (CASING, Stream.of(MIXED_CASE,LOWER_CASE,UPPER_CASE).collect(Collectors.toCollection(ArrayList::new)))
	).collect(Collectors.toMap(SimpleEntry::getKey, SimpleEntry::getValue)));


}
