/*
 * Profiles string columns for phone numbers. A static initializer builds a map from English
 * country names to ISO codes and registers the country, number-type and semantic lookup lists.
 * init records every string-typed column and resolves the default country option to an ISO code.
 * processValue then screens each non-null value by length and character set before passing it to
 * PhonePatternFinder, and copies whatever map the finder returns into the output under that
 * column, followed by a Phone marker. init must run before processValue, because processValue
 * reads the column list and default country that init sets.
 */
package com.pb.spectrum.profiling.rule.algorithm.phone;

import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;
import com.g1.dcg.stage.DataMap;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.SemanticTypeInfo;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.StringRuleOptionValue;
import com.pb.spectrum.profiling.rule.common.RulesLookupManager;
import com.pb.spectrum.profiling.rule.phoneParsing.PhonePatternFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PhonePatternRule implements ProfilingRule {
    /**
     * Maps an English country display name to its two-letter ISO code. The static initializer
     * fills it once with only the names that both the JDK ISO list and the phone library's
     * supported regions produce, and both init and getOptions read it.
     */
    public static Map<String, String> countryNameToISO2 = new HashMap<>();
    /**
     * Times all the per-value work in processValue, including the character screen;
     * phoneRuleAlgoMonitor below times only the PhonePatternFinder calls.
     */
    private Monitor phoneRuleMonitor = MonitorFactory.createMonitor("profiling-phoneRuleMonitor");
    private Monitor phoneRuleAlgoMonitor = MonitorFactory.createMonitor("profiling-phoneRuleAlgoMonitor");
    private Log log = LogFactory.getLog(getClass());

    public static final String PHONE_NUMBER_TYPE_LOOKUP_NAME = "Prof_Phone_Number_Analysis_PhoneNumberType";
    public static final String COUNTRY_LOOKUP_NAME = "Prof_Phone_Number_Analysis_Country";
    /**
     * Set by init from the "Default country" option and read by processValue. It stays null when
     * the chosen name has no entry in countryNameToISO2.
     */
    private String defaultCountryISO2 = null;

    static final String PHONE = "Phone";
    private static final String UNITED_STATES = "United States";

    /**
     * Filled by init with every string-typed input column and walked by processValue, which looks
     * at no other columns.
     */
    private List<String> supportedInputColumns = new ArrayList<>();

    static final String PHONE_SEMANTIC_LOOKUP_NAME = "Prof_Phone_Number_Analysis_Phone";

    static {
        // Runs once at class initialization and fills three lookup lists in RulesLookupManager
        // before any rule instance is used.
        final PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
        final Set<String> regionCodes = numberUtil.getSupportedRegions();
        Map<String, String> countries = new HashMap<>();
        List<String> displayCountries = new ArrayList<>();

        // These display names are in English, as are the supported regions below. Only names that
        // agree on both sides land in countryNameToISO2.
        for (String iso : Locale.getISOCountries()) {
            Locale l = new Locale("", iso);
            // If two ISO codes share an English display name, the later one wins in countries,
            // while displayCountries keeps both entries.
            countries.put(l.getDisplayCountry(Locale.ENGLISH), iso);
            displayCountries.add(l.getDisplayCountry(Locale.ENGLISH));
        }

        // A region whose English name has no ISO match still appears in the country lookup, but it
        // cannot be chosen as the default country because countryNameToISO2 lacks it.
        for (String regionCode : regionCodes) {
            String supportedCountry = new Locale("", regionCode).getDisplayCountry(Locale.ENGLISH);
            if (countries.get(supportedCountry) != null) {
                PhonePatternRule.countryNameToISO2.put(supportedCountry, countries.get(supportedCountry));
            } else {
                displayCountries.add(supportedCountry);
            }
        }
        RulesLookupManager.setLookupData(COUNTRY_LOOKUP_NAME, displayCountries);

        // One lookup entry per PhoneNumberType constant name, in enum declaration order.
        final PhoneNumberUtil.PhoneNumberType[] phoneNumberTypes = PhoneNumberUtil.PhoneNumberType.values();
        List<String> lookupValues = new ArrayList<>();
        for (PhoneNumberUtil.PhoneNumberType phoneNumberType : phoneNumberTypes) {
            lookupValues.add(phoneNumberType.name());
        }
        RulesLookupManager.setLookupData(PHONE_NUMBER_TYPE_LOOKUP_NAME, lookupValues);

        List<String> phoneSemantic = new ArrayList<>();
        phoneSemantic.add(PHONE);
        RulesLookupManager.setLookupData(PHONE_SEMANTIC_LOOKUP_NAME, phoneSemantic);
    }

    @Override
    public String getDisplayName() {
        return "Phone Number Analysis";
    }

    @Override
    public RuleOutputMetadata init(RuleContext ruleContext) {
        Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
        RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();

        String defaultCountry;
        // Falls back to United States when there are no options, the option is absent, or its
        // value is not a string option.
        if (ruleContext.getOptions() != null && ruleContext.getOptions().get("Default country") != null && ruleContext.getOptions().get("Default country") instanceof StringRuleOptionValue) {
            defaultCountry = ((StringRuleOptionValue) ruleContext.getOptions().get("Default country")).getValue();
        } else {
            defaultCountry = UNITED_STATES;
        }
        // Example: "United States" maps to US; a name outside countryNameToISO2 leaves
        // defaultCountryISO2 null, and that null is passed as-is to the finder.
        defaultCountryISO2 = PhonePatternRule.countryNameToISO2.get(defaultCountry);

        // Only columns whose schema type is exactly "string" get the four output fields and are
        // queued for processValue; columns of other types are ignored.
        inputSchema.entrySet().stream().filter(input -> input.getValue().equals("string"))
                .forEach(input -> {
                    ruleOutputMetadata.addOutputField(input.getKey(), PHONE);
                    ruleOutputMetadata.addOutputField(input.getKey(), "Region");
                    ruleOutputMetadata.addOutputField(input.getKey(), "PhoneNumberType");
                    ruleOutputMetadata.addOutputField(input.getKey(), "Country");
                    supportedInputColumns.add(input.getKey());
                });
        return ruleOutputMetadata;
    }

    @Override
    public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException {
        RuleOutput ruleOutput = new RuleOutput();
        for (String supportedColumn : supportedInputColumns) {
            Object value = dataMap.get(supportedColumn);
            // Null values are skipped entirely, so they add no output and are not timed.
            if (value != null) {
                this.phoneRuleMonitor.start();
                String valueStr = value.toString();
                // A true flag means the value is never tried as a phone number, and the column
                // then gets no outputs.
                boolean flag = containsInvalidCharacters(valueStr);

                try {
                    if (!flag) {
                        this.phoneRuleAlgoMonitor.start();
                        Map<String, Object> output = PhonePatternFinder.identifyPatterns(valueStr, defaultCountryISO2);

                        // retry as an international number when no leading '+' was given
                        if (output == null && !valueStr.startsWith("+")) {
                            // Example: if "15551234567" fails as a national number, it is retried
                            // as "+15551234567", still with the default country.
                            output = PhonePatternFinder.identifyPatterns("+" + value, defaultCountryISO2);
                        }
                        this.phoneRuleAlgoMonitor.stop();
                        if (output != null) {
                            for (Map.Entry<String, Object> outputEntry : output.entrySet()) {
                                ruleOutput.addOutput(supportedColumn, outputEntry.getKey(), outputEntry.getValue());
                            }
                            // Written only after a successful parse and after the finder's own
                            // entries; Phone is the field that the factory's validity and semantic
                            // aggregators read.
                            ruleOutput.addOutput(supportedColumn, PHONE, 0);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing is logged at debug level and swallowed, so one
                    // bad value leaves its column without outputs instead of failing the row.
                    log.debug("Error Parsing phone : " + value.toString());
                }
                // Reached both after success and after a caught exception, so each start of this
                // monitor is matched by a stop.
                this.phoneRuleMonitor.stop();
            }
        }
        return ruleOutput;
    }

    /**
     * Returns true when the string is 22 or more characters long, or holds any character other
     * than digits, '+', '(', ')', space, '.' and '-'. Example: "(555) 123-4567" (14 characters)
     * returns false, while "555-CALL" returns true at 'C'. An empty string returns false.
     */
    private boolean containsInvalidCharacters(String str) {
        int length = str.length();
        boolean flag = false;
        if (length < 22) {
            for (int i = 0; i < length; i++) {
                char ch = str.charAt(i);

                if (ch != '+' && ch != '(' && ch != ')' && ch != ' ' && ch != '.' && ch != '-' && !Character
                        .isDigit(ch)) {
                    flag = true;
                    break;
                }
            }
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * Declares five output fields, Phone, Valid, Region, PhoneNumberType and Country, each typed
     * as String.
     */
    public List<RuleOutputField> getRuleOutputFields() {
        List<RuleOutputField> ruleOutputFieldList = new ArrayList<RuleOutputField>();
        ruleOutputFieldList.add(new RuleOutputField(PhonePatternRule.PHONE, ProfilingRuleOutputFieldType.String));
        ruleOutputFieldList.add(new RuleOutputField("Valid", ProfilingRuleOutputFieldType.String));
        ruleOutputFieldList.add(new RuleOutputField("Region", ProfilingRuleOutputFieldType.String));
        ruleOutputFieldList.add(new RuleOutputField("PhoneNumberType", ProfilingRuleOutputFieldType.String));
        ruleOutputFieldList.add(new RuleOutputField("Country", ProfilingRuleOutputFieldType.String));
        return ruleOutputFieldList;
    }

    @Override
    public List<RuleOption> getOptions() {
        List<RuleOption> ruleOptions = new ArrayList<>();
        RuleOption ro = new RuleOption();
        ro.setName("Default country");
        ro.setDefaultValue(UNITED_STATES);
        ro.setDescription("Provide Default Country for Phone Parsing");
        ro.setLabel("Default country");
        ro.setType("java.lang.String");
        // Legal values are the sorted keys of countryNameToISO2, so only countries with an ISO code
        // can be selected.
        ArrayList<String> list = new ArrayList<>(countryNameToISO2.keySet());
        Collections.sort(list);
        ro.setLegalValues(list);
        ruleOptions.add(ro);
        return ruleOptions;
    }

    public List<SemanticTypeInfo> getSemanticTypeInfo() {

        // One semantic type, Phone; its name matches both the field that processValue writes and
        // the value registered under PHONE_SEMANTIC_LOOKUP_NAME.
        return Collections.singletonList(new SemanticTypeInfo(PHONE, "Semantic type that represents a phone number", "string"));
    }

}
