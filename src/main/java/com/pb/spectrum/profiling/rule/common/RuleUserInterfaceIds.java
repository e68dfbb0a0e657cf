/*
 * Builds the dotted message keys for the profiling rules' user-interface text by joining a fixed
 * prefix, a section and a suffix. Rule descriptions fall under rules.description., statistic
 * labels under stats., statistic descriptions under stats.description. and group names under
 * stats.groupname. Because every part is a constant expression, each key is a compile-time
 * constant and callers hold the joined literal, so a change to any part needs those callers
 * recompiled. The class has no state or methods.
 */
package com.pb.spectrum.profiling.rule.common;

/**
 * Constants for UID's used in rules
 */
public class RuleUserInterfaceIds {
    /**
     * Each building block ends in a dot, so joining them gives dot-separated keys with no doubled
     * or missing dots. A key is matched as a whole string, so renaming any block changes every key
     * built from it.
     */
    private static final String PROFILING_ID = "pb.metadata.profiling.server.";
    private static final String STATS_ID = "stats.";
    private static final String GROUP_NAME = "groupname.";
    private static final String DESCRIPTION_ID = "description.";

    private static final String RULES_ID = "rules.";
    /**
     * Rule description keys are built from the prefix, rules., description. and a suffix. For
     * example, EMAIL_RULE_DESC is
     * pb.metadata.profiling.server.rules.description.emailruledescription.
     */
    public static final String INTERNAL_RULE_DESC = PROFILING_ID + RULES_ID + DESCRIPTION_ID + "internalruledescription";
    public static final String EMAIL_RULE_DESC = PROFILING_ID + RULES_ID + DESCRIPTION_ID + "emailruledescription";
    public static final String PHONE_RULE_DESC = PROFILING_ID + RULES_ID + DESCRIPTION_ID + "phoneruledescription";
    public static final String DATE_RULE_DESC = PROFILING_ID + RULES_ID + DESCRIPTION_ID + "dateruledescription";
    public static final String SEMANTIC_RULE_DESC = PROFILING_ID + RULES_ID + DESCRIPTION_ID + "semanticruledescription";
    public static final String TEXT_RULE_DESC = PROFILING_ID + RULES_ID + DESCRIPTION_ID + "textruledescription";
    /**
     * The suffix regexruledescription also appears in REGEX_RULE_VALIDITY_DESC. The two keys still
     * differ, because this one sits under rules.description. and that one under stats.description.
     */
    public static final String CUST_REGEX_RULE_DESC = PROFILING_ID + RULES_ID + DESCRIPTION_ID + "regexruledescription";
    public static final String SSN_RULE_DESC = PROFILING_ID + RULES_ID + DESCRIPTION_ID + "ssnruledescription";
    public static final String IBAN_RULE_DESC = PROFILING_ID + RULES_ID + DESCRIPTION_ID + "ibanruledescription";
    public static final String CURRENCY_RULE_DESC = PROFILING_ID + RULES_ID + DESCRIPTION_ID + "currencyruledescription";
    public static final String CREDIT_CARD_VALIDATION_RULE_DESC=PROFILING_ID + RULES_ID + DESCRIPTION_ID  + "creditcardvalidationruledescription" ;
    public static final String VIN_RULE_DESC=PROFILING_ID + RULES_ID + DESCRIPTION_ID  + "vinruledescription" ;
    public static final String SPECTRUM_SERVICE_RULE_DESC = PROFILING_ID + RULES_ID + DESCRIPTION_ID + "spectrumserviceruledescription";
	public static final String DUPLICATE_RECORDS_RULE_DESC=PROFILING_ID + RULES_ID + DESCRIPTION_ID  + "duplicaterecordsruledescription" ;
	public static final String KEY_ANALYSIS_SINGLE_RULE_DESC=PROFILING_ID + RULES_ID + DESCRIPTION_ID  + "keyanalysissingleruledescription" ;
    /**
     * This suffix ends in description without the word rule that most of its neighbours carry,
     * giving ...rules.description.outlieranalysisdescription.
     */
    public static final String OUTLIER_ANALYSIS_RULE_DESC = PROFILING_ID + RULES_ID + DESCRIPTION_ID + "outlieranalysisdescription";
    
	/**
	 * Statistic keys follow one scheme: a label directly under stats., a description under
	 * stats.description. and a group name under stats.groupname. For instance, REGEX_RULE_GRP_NAME
	 * becomes pb.metadata.profiling.server.stats.groupname.regexrulegroupname.
	 */
	public static final String REGEX_RULE_VALIDITY = PROFILING_ID + STATS_ID + "regexrulevalidity";
    public static final String REGEX_RULE_REGEX_DIST = PROFILING_ID + STATS_ID + "regexruledistribution";
    public static final String REGEX_RULE_VALIDITY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "regexruledescription";
    public static final String REGEX_RULE_REGEX_DIST_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "regexruledistributiondescription";
    public static final String REGEX_RULE_GRP_NAME = PROFILING_ID + STATS_ID + GROUP_NAME + "regexrulegroupname";

    /**
     * The date keys add a semantic label and a frequency label. DATE_RULE_FREQUENCY ends in
     * daterulepatternfrequency, not daterulefrequency.
     */
    public static final String DATE_RULE_VALIDITY = PROFILING_ID + STATS_ID + "daterulevalidity";
    public static final String DATE_RULE_SEMANTIC = PROFILING_ID + STATS_ID + "daterulesemantic";
    public static final String DATE_RULE_FREQUENCY = PROFILING_ID + STATS_ID + "daterulepatternfrequency";
    public static final String DATE_RULE_VALIDITY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "daterulevaliditydescription";
    public static final String DATE_RULE_FREQUENCY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "daterulepatternfrequencydescription";
    public static final String DATE_RULE_GRP_NAME = PROFILING_ID + STATS_ID + GROUP_NAME + "daterulegroupname";

    /**
     * EMAIL_RULE_FREQUENCY ends in emailrulefrequency, while its description key ends in
     * emailruledomainfrequencydescription, so neither suffix can be derived from the other.
     */
    public static final String EMAIL_RULE_VALIDITY = PROFILING_ID + STATS_ID + "emailrulevalidity";
    public static final String EMAIL_RULE_SEMANTIC = PROFILING_ID + STATS_ID + "emailrulesemantic";
    public static final String EMAIL_RULE_FREQUENCY = PROFILING_ID + STATS_ID + "emailrulefrequency";
    public static final String EMAIL_RULE_VALIDITY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "emailrulevaliditydescription";
    public static final String EMAIL_RULE_FREQUENCY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "emailruledomainfrequencydescription";
    public static final String EMAIL_RULE_GRP_NAME = PROFILING_ID + STATS_ID + GROUP_NAME + "emailrulegroupname";

    /**
     * Currency has validity, semantic and frequency labels, but among its keys here only validity
     * has a description.
     */
    public static final String CURRENCY_RULE_VALIDITY = PROFILING_ID + STATS_ID + "currencyrulevalidity";
    public static final String CURRENCY_RULE_GRP_NAME = PROFILING_ID + STATS_ID + GROUP_NAME + "currencyrulegroupname";
    public static final String CURRENCY_RULE_VALIDITY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "currencyrulevaliditydescription";
    public static final String CURRENCY_RULE_SEMANTIC = PROFILING_ID + STATS_ID + "currencyrulesemantic";
    public static final String CURRENCY_RULE_FREQUENCY = PROFILING_ID + STATS_ID + "currencyrulefrequency";

    /**
     * The credit card and VIN keys share one six-member shape: validity, group name, validity
     * description, semantic, frequency and frequency description.
     */
    public static final String CREDIT_CARD_VALIDATION_RULE_VALIDITY = PROFILING_ID + STATS_ID + "creditcardvalidationrulevalidity";
    public static final String CREDIT_CARD_VALIDATION_RULE_GRP_NAME = PROFILING_ID + STATS_ID + GROUP_NAME + "creditcardvalidationrulegroupname";
    public static final String CREDIT_CARD_VALIDATION_RULE_VALIDITY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "creditcardvalidationrulevaliditydescription";
    public static final String CREDIT_CARD_VALIDATION_RULE_SEMANTIC = PROFILING_ID + STATS_ID + "creditcardvalidationrulesemantic";
    public static final String CREDIT_CARD_VALIDATION_RULE_FREQUENCY=PROFILING_ID + STATS_ID + "creditcardvalidationrulefrequency";
    public static final String CREDIT_CARD_VALIDATION_RULE_FREQUENCY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "creditcardvalidationrulefrequencydescription";
    
    public static final String VIN_RULE_VALIDITY = PROFILING_ID + STATS_ID + "vinrulevalidity";
    public static final String VIN_RULE_GRP_NAME = PROFILING_ID + STATS_ID + GROUP_NAME + "vinrulegroupname";
    public static final String VIN_RULE_VALIDITY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "vinrulevaliditydescription";
    public static final String VIN_RULE_SEMANTIC = PROFILING_ID + STATS_ID + "vinrulesemantic";
    public static final String VIN_RULE_FREQUENCY=PROFILING_ID + STATS_ID + "vinrulefrequency";
    public static final String VIN_RULE_FREQUENCY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "vinrulefrequencydescription";
    
    /**
     * The SSN keys cover validity, semantic, a validity description and a group name; none of them
     * is a frequency key.
     */
    public static final String SSN_RULE_VALIDITY = PROFILING_ID + STATS_ID + "ssnrulevalidity";
    public static final String SSN_RULE_SEMANTIC = PROFILING_ID + STATS_ID + "ssnrulesemantic";
    public static final String SSN_RULE_VALIDITY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "ssnrulevaliditydescription";
    public static final String SSN_RULE_GRP_NAME = PROFILING_ID + STATS_ID + GROUP_NAME + "ssnrulegroupname";

    /**
     * The IBAN frequency suffixes name the country, as in ibanrulecountryfrequency, while the
     * constant names leave it out.
     */
    public static final String IBAN_RULE_VALIDITY = PROFILING_ID + STATS_ID + "ibanrulevalidity";
    public static final String IBAN_RULE_SEMANTIC = PROFILING_ID + STATS_ID + "ibanrulesemantic";
    public static final String IBAN_RULE_FREQUENCY = PROFILING_ID + STATS_ID + "ibanrulecountryfrequency";
    public static final String IBAN_RULE_VALIDITY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "ibanrulevaliditydescription";
    public static final String IBAN_RULE_GRP_NAME = PROFILING_ID + STATS_ID + GROUP_NAME + "ibanrulegroupname";
    public static final String IBAN_RULE_FREQUENCY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "ibanrulecountryfrequencydescription";

    /**
     * Phone has three frequency labels, by country, type and region, each with its own description
     * key. The constant PHONE_RULE_FREQUENCY_PHONE maps to the suffix phoneruletypefrequency.
     */
    public static final String PHONE_RULE_VALIDITY = PROFILING_ID + STATS_ID + "phonerulevalidity";
    public static final String PHONE_RULE_SEMANTIC = PROFILING_ID + STATS_ID + "phonerulesemantic";
    public static final String PHONE_RULE_FREQUENCY_COUNTRY = PROFILING_ID + STATS_ID + "phonerulecountryfrequency";
    public static final String PHONE_RULE_FREQUENCY_PHONE = PROFILING_ID + STATS_ID + "phoneruletypefrequency";
    public static final String PHONE_RULE_FREQUENCY_REGION = PROFILING_ID + STATS_ID + "phoneruleregionfrequency";
    public static final String PHONE_RULE_VALIDITY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "phonerulevaliditydescription";
    public static final String PHONE_RULE_FREQUENCY_COUNTRY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "phonerulecountryfrequencydescription";
    public static final String PHONE_RULE_FREQUENCY_PHONE_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "phoneruletypefrequencydescription";
    public static final String PHONE_RULE_FREQUENCY_REGION_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "phoneruleregionfrequencydescription";
    public static final String PHONE_RULE_GRP_NAME = PROFILING_ID + STATS_ID + GROUP_NAME + "phonerulegroupname";

    /**
     * The semantic rule has no validity key, only semantic, frequency, a frequency description and
     * a group name.
     */
    public static final String SEMANTIC_RULE_SEMANTIC = PROFILING_ID + STATS_ID + "semanticrulesemantic";
    public static final String SEMANTIC_RULE_FREQUENCY = PROFILING_ID + STATS_ID + "semanticrulefrequency";
    public static final String SEMANTIC_RULE_FREQUENCY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "semanticrulefrequencydescription";
    public static final String SEMANTIC_RULE_GRP_NAME = PROFILING_ID + STATS_ID + GROUP_NAME + "semanticrulegroupname";

    public static final String CUSTOM_SEMANTIC_RULE_SEMANTIC = PROFILING_ID + STATS_ID + "customsemanticrulesemantic";
    /**
     * Although placed with the stats keys, this one uses RULES_ID, so it is
     * pb.metadata.profiling.server.rules.description.userdefinedsemanticruledescription.
     */
    public static final String CUSTOM_SEMANTIC_RULE_DESC = PROFILING_ID + RULES_ID + DESCRIPTION_ID + "userdefinedsemanticruledescription";

    /**
     * Character and regex result labels under stats. TEXT_RULE_FREQUENCY_MIN and
     * TEXT_RULE_FREQUENCY_MAX map to textruleminaggregator and textrulemaxaggregator.
     */
    public static final String TEXT_RULE_FREQUENCY_TEXT_PATTERN = PROFILING_ID + STATS_ID + "textrulepatternfrequency";
    public static final String REGEX_RULE_FREQUENCY_TEXT_PATTERN = PROFILING_ID + STATS_ID + "regexrulepatternfrequency";
    public static final String TEXT_RULE_FREQUENCY_CHARACTER_CATEGORY = PROFILING_ID + STATS_ID + "textrulecharcategoryfrequency";
    public static final String TEXT_RULE_FREQUENCY_SCRIPT = PROFILING_ID + STATS_ID + "textrulescriptfrequency";
    public static final String TEXT_RULE_FREQUENCY_FIELD_LENGTH = PROFILING_ID + STATS_ID + "textrulefieldlengthfrequency";
    public static final String TEXT_RULE_FREQUENCY_MIN = PROFILING_ID + STATS_ID + "textruleminaggregator";
    public static final String TEXT_RULE_FREQUENCY_MAX = PROFILING_ID + STATS_ID + "textrulemaxaggregator";
    /**
     * Outlier labels for the character analysis, by length, by pattern frequency and by character
     * category.
     */
    public static final String TEXT_RULE_LENGTH_OUTLIER = PROFILING_ID + STATS_ID + "textrulelengthoutlier";
    public static final String TEXT_RULE_FREQUENCY_OUTLIER = PROFILING_ID + STATS_ID + "textrulefrequencyoutlier";
    public static final String TEXT_RULE_CHARACTER_CATEGORY_OUTLIER = PROFILING_ID + STATS_ID + "textrulecharactercategoryoutlier";
    
    
    /**
     * Field labels for those outliers. The category label uses the bare suffix charactercategory,
     * with no textrule part.
     */
    public static final String TEXT_RULE_FREQUENCY_OUTLIER_FIELD_LABEL = PROFILING_ID + STATS_ID + "textrulepattern";
    public static final String TEXT_RULE_LENGTH_OUTLIER_FIELD_LABEL = PROFILING_ID + STATS_ID + "textrulelength";
    public static final String TEXT_RULE_CHARACTER_CATEGORY_OUTLIER_FIELD_LABEL = PROFILING_ID + STATS_ID + "charactercategory";

    /**
     * The single column key analysis has one label and two descriptions; one description suffix
     * ends in tabledescription and the other does not.
     */
    public static final String KEY_ANALYSIS_SINGLE = PROFILING_ID + STATS_ID + "singlekeyanalysis";
    public static final String KEY_ANALYSIS_SINGLE_TABLE_LEVEL_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "singlekeyanalysistabledescription";
    public static final String KEY_ANALYSIS_SINGLE_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "singlekeyanalysisdescription";
    
    
    /**
     * Description keys for the character and regex labels above. The constant names are spelled
     * PATTTER with three T's, and that spelling must be used to reference them.
     */
    public static final String TEXT_RULE_FREQUENCY_TEXT_PATTTER_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "textrulepatternfrequencydescription";
    public static final String REGEX_RULE_FREQUENCY_TEXT_PATTTER_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "regexrulepatternfrequencydescription";
    public static final String TEXT_RULE_FREQUENCY_CHARACTER_CATEGORY_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "textrulecharcategoryfrequencydescription";
    public static final String TEXT_RULE_FREQUENCY_SCRIPT_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "textrulescriptfrequencydescription";
    public static final String TEXT_RULE_FREQUENCY_FIELD_LENGTH_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "textrulefieldlengthfrequencydescription";
    public static final String TEXT_RULE_FREQUENCY_MAX_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "textrulemaxaggregatordescription";
    public static final String TEXT_RULE_FREQUENCY_MIN_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "textruleminaggregatordescription";
    public static final String TEXT_RULE_LENGTH_OUTLIER_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "textrulelengthoutlierdescription";
    public static final String TEXT_RULE_FREQUENCY_OUTLIER_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "textrulefrequencyoutlierdescription";
    /**
     * Unlike the other text outlier descriptions, this suffix drops textrule, giving
     * ...stats.description.charactercategoryoutlierdescription.
     */
    public static final String TEXT_RULE_CHARACTER_CATEGORY_OUTLIER_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "charactercategoryoutlierdescription";
    
    
    /**
     * Keys for malformed value groups, built with the same prefix as the rest.
     */
    public static final String MALFORMED_FREQUENCY_GROUPS = PROFILING_ID + STATS_ID + "malformedfrequencygroups";
    public static final String MALFORMED_FREQUENCY_TEXT_PATTTER_DESC = PROFILING_ID + STATS_ID + DESCRIPTION_ID + "malformedfrequencydescription";
    /**
     * Does not use PROFILING_ID; this key lies under pb.metadata.profiling.charts. rather than
     * .server.
     */
    public static final String MALFORMED_CHART_HEADER_NAME  = "pb.metadata.profiling.charts.patternChart.categoryColumn";
    /**
     * Plain names rather than dotted message keys; no prefix is added to them.
     */
    public static final String PATTERN_CHART_HEADER_KEY = "headerName";
    public static final String PATTERN_CHART_PERCENTAGE_REQUIRED = "percentageRequired";




}
