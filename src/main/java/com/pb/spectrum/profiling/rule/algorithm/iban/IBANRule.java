/*
 * Profiles string columns for IBANs. `init` loads the per-country patterns once per class, then
 * records each string column and declares IBAN, Valid and Country outputs for it. `processValue`
 * matches each non-null value against the country patterns. On a match it emits IBAN and the
 * country's position in the country lookup list, plus Valid when the mod-97 checksum gives 1. The
 * pattern map and both lookup lists are static and shared by all instances, while the column list
 * and monitors belong to one instance.
 */
package com.pb.spectrum.profiling.rule.algorithm.iban;

import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.SemanticTypeInfo;
import com.pb.spectrum.profiling.rule.common.RulesLookupManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public class IBANRule implements ProfilingRule {

    static final String IBAN = "IBAN";
    static final String IBAN_COUNTRY = "Country";

    /**
     * Per-instance list filled by `init` and iterated by `processValue`.
     */
    private List<String> supportedInputColumns = new ArrayList<>();

    private Monitor ibanRuleMonitor = MonitorFactory.createMonitor("profiling-ibanRuleMonitor");
    private Monitor ibanRuleAlgoMonitor = MonitorFactory.createMonitor("profiling-ibanRuleAlgoMonitor");

    /**
     * Maps each country name to its compiled pattern, built once from IBANRegexes.csv. It is
     * volatile so the double-checked locking in `prepareRegexes` publishes the fully built map to
     * other threads.
     */
    private static volatile Map<String, Pattern> ibanCountryToRegexMap;

    /**
     * Key of the ordered country list, and the Country outputs are positions in this list.
     */
    static final String IBAN_LOOKUP_NAME = "Prof_IBAN_Analysis_Country";
    static final String IBAN_SEMANTIC_LOOKUP_NAME = "Prof_IBAN_Analysis_IBAN";

    private static void prepareRegexes() {

        // Double-checked locking: the outer check skips the lock once the map is loaded. The inner
        // check stops a second thread that also saw null from loading the file again.
        if (null == ibanCountryToRegexMap) {
            synchronized (IBANRule.class) {
                if (null == ibanCountryToRegexMap) {

                    // Reads the classpath resource as CSV with a header row, using its Country and
                    // regex columns.
                    try (InputStream inputStream = IBANRule.class.getClassLoader().getResourceAsStream("IBANRegexes.csv")) {
                        Map<String, Pattern> regexMap = new HashMap<>();
                        InputStreamReader isr = new InputStreamReader(inputStream);
                        Reader reader = new BufferedReader(isr);
                        List<CSVRecord> records = new CSVParser(reader, CSVFormat.DEFAULT.withHeader()).getRecords();

                        List<String> countryNames = new ArrayList<>();

                        for (CSVRecord record : records) {
                            // Country names are trimmed so spaces in the CSV do not change keys. A
                            // repeated country replaces the earlier pattern in the map but is
                            // added to the list again.
                            regexMap.put(record.get(IBAN_COUNTRY).trim(), Pattern.compile(record.get("regex")));
                            countryNames.add(record.get(IBAN_COUNTRY).trim());
                        }

                        RulesLookupManager.setLookupData(IBAN_LOOKUP_NAME, countryNames);
                        // Assigned only after every record is parsed, so other threads never see a
                        // partly filled map.
                        ibanCountryToRegexMap = regexMap;
                    } catch (IOException e) {
                        // After a read failure the map stays null, so a later `init` attempts the
                        // load again.
                        ibanCountryToRegexMap = null;
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        // Runs on every call, outside the lock. It re-registers a list with IBAN at position 0 and
        // Valid at 1, matching the 0 and 1 that `processValue` emits.
        List<String> ibanSemantic = new ArrayList<>();
        ibanSemantic.add(IBAN);
        ibanSemantic.add("Valid");
        RulesLookupManager.setLookupData(IBAN_SEMANTIC_LOOKUP_NAME, ibanSemantic);
    }

    @Override
    public String getDisplayName() {
        return "IBAN Analysis";
    }

    @Override
    public RuleOutputMetadata init(RuleContext ruleContext) {

        // Must precede any `processValue` call, since `getIBANCountry` iterates the static map.
        prepareRegexes();

        Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
        RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
        inputSchema.entrySet().stream()
                .filter(input -> input.getValue().equals("string"))
                .forEach(input -> {
                    ruleOutputMetadata.addOutputField(input.getKey(), IBAN);
                    ruleOutputMetadata.addOutputField(input.getKey(), "Valid");
                    ruleOutputMetadata.addOutputField(input.getKey(), IBAN_COUNTRY);
                    supportedInputColumns.add(input.getKey());
                });
        return ruleOutputMetadata;
    }

    @Override
    public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException {
        RuleOutput ruleOutput = new RuleOutput();
        for (String supportedColumn : supportedInputColumns) {
            Object value = dataMap.get(supportedColumn);
            if (value != null) {
                ibanRuleMonitor.start();
                try {
                    String input = value.toString();
                    ibanRuleAlgoMonitor.start();
                    // Patterns are matched against the raw value, so spacing and case must already
                    // fit the CSV pattern. Only `checkValidity` normalises the input.
                    String country = getIBANCountry(input);
                    ibanRuleAlgoMonitor.stop();

                    // A value matching no country pattern emits nothing at all, not even an
                    // invalid marker.
                    if (null != country) {
                        ruleOutput.addOutput(supportedColumn, IBAN, 0);
                        boolean isValid = checkValidity(input);

                        // Country is emitted as its index in the lookup list rather than as the
                        // name.
                        int countryIndex = RulesLookupManager.indexOf(IBAN_LOOKUP_NAME, country);
                        ruleOutput.addOutput(supportedColumn, IBAN_COUNTRY, countryIndex);

                        if (isValid) {
                            ruleOutput.addOutput(supportedColumn, "Valid", 1);
                        }
                    }

                } catch (Exception e) {
                    // Any failure, including a null map when `init` has not run, reaches the
                    // caller as `ProfilingRuleProcessingException`.
                    throw new ProfilingRuleProcessingException(e);
                }

                ibanRuleMonitor.stop();
            }
        }
        return ruleOutput;
    }

    /**
     * Applies the ISO 13616 mod-97 check. It moves the first four characters to the end, turns
     * letters into two-digit numbers and expects remainder 1. For example, the prefix GB82 is
     * appended as "161182".
     */
    private boolean checkValidity(String input) {
        String iban = sanitizeIBANForValidation(input);
        StringBuilder ibanSB = new StringBuilder();
        char[] ibanCharacters = iban.toCharArray();

        // Assumes at least four characters after sanitising. Shorter input makes the second loop
        // throw `ArrayIndexOutOfBoundsException`, which `processValue` wraps.
        for (int index = 4; index < ibanCharacters.length; index++) {
            appendIBANDigits(ibanCharacters[index], ibanSB);
        }

        for (int index = 0; index < 4; index++) {
            appendIBANDigits(ibanCharacters[index], ibanSB);
        }

        // A one-element array lets the lambda below update the running remainder, which a plain
        // local could not.
        int[] moduloValue = new int[1];

        // Reduces digit by digit so the running value stays below 970, avoiding overflow on a
        // 30-plus digit number. For example, digits 1, 6, 1 give 1, then 16, then 161 mod 97 = 64.
        ibanSB.chars().forEach(digit -> {
            moduloValue[0] = ((moduloValue[0] * 10) + (digit - '0')) % 97;
        });

        return moduloValue[0] == 1;
    }

    private void appendIBANDigits(final char ch, final StringBuilder sb) {
        if (!Character.isDigit(ch)) {
            // Relies on the earlier upper-casing: A maps to 10 through Z to 35, so G appends "16".
            int value = ch - 'A' + 10;
            sb.append(value);
        } else {
            sb.append(ch);
        }
    }

    private String sanitizeIBANForValidation(String iban) {
        iban = iban.toUpperCase();
        // Removes all whitespace, so grouped input such as "GB82 WEST ..." is checked as one
        // string.
        iban = iban.replaceAll("\\s+", "");
        return iban;
    }

    private String getIBANCountry(String input) {
        // Returns the first match in `HashMap` iteration order, which is not the CSV order. When
        // patterns overlap, which country wins is not fixed by the file.
        for (Map.Entry<String, Pattern> ibanCountryToPatternEntry : ibanCountryToRegexMap.entrySet()) {
            Pattern pattern = ibanCountryToPatternEntry.getValue();
            if (pattern.matcher(input).matches()) {
                return ibanCountryToPatternEntry.getKey();
            }
        }
        return null;
    }

    @Override
    public List<RuleOutputField> getRuleOutputFields() {
        // Lists the three output field names this rule describes, each typed as String.
        List<RuleOutputField> ruleOutputFieldList = new ArrayList<>();
        RuleOutputField ruleOutputField1 = new RuleOutputField();
        ruleOutputField1.setName(IBAN);
        ruleOutputField1.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField1);

        RuleOutputField ruleOutputField2 = new RuleOutputField();
        ruleOutputField2.setName(IBAN_COUNTRY);
        ruleOutputField2.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField2);

        RuleOutputField ruleOutputField3 = new RuleOutputField();
        ruleOutputField3.setName("Valid");
        ruleOutputField3.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField3);

        return ruleOutputFieldList;
    }

    @Override
    public List<SemanticTypeInfo> getSemanticTypeInfo() {
        // Advertises a single semantic type, IBAN, for string data.
        return Collections.singletonList(new SemanticTypeInfo(IBAN, "Semantic type that represents an IBAN number", "string"));
    }

}
