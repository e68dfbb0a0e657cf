package com.pb.spectrum.profiling.rule.algorithm.vin;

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

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("Duplicates")
public class VinRule implements ProfilingRule {


    static final String VIN = "VehicleIdentificationNumber";

    static final String VIN_FREQUENCY = "VinFrequency";

    private List<String> supportedInputColumns = new ArrayList<>();

    /**
     * Serves as both the allowed character set and the value source. I, O and Q have no entry, so
     * any input containing them is rejected. 'X' maps to 7.
     */
    private static Map<Character, Integer> vinMap;
    //VIN weighting
    private static List<Integer> weights = new ArrayList<>();
    /**
     * The position in this list defines the code used by calculateRangeValue: A=1 to Z=26, '1'=27
     * to '9'=35, '0'=36. Reordering it changes how every CSV range is read.
     */
    private static List<Character> codes = new ArrayList<>();
    private static List<CountryRange> countryRangeList = new ArrayList<>();
    private static final String METADATA_FILE_PATH = "vin/Country.csv";

    //Constants for rule outputs
    static final String VIN_LOOKUP_NAME = "Prof_VIN_Analysis_" + VIN_FREQUENCY;

    /**
     * Must equal the lookupKey built in VinRuleFactory for the VIN aggregators.
     */
    static final String VIN_SEMANTIC_LOOKUP_NAME = "Prof_VIN_Analysis_" + VIN;

    static {
        //Define the letters and digits used to calculate the country range.
        Collections.addAll(codes, 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
                'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', '0');

        // position weights; the check digit at the 9th position has weight 0
        Collections.addAll(weights, 8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2);

        vinMap = new HashMap<Character, Integer>() {
            {
                //letters
                put('A', 1);
                put('J', 1);
                put('B', 2);
                put('K', 2);
                put('S', 2);
                put('C', 3);
                put('L', 3);
                put('T', 3);
                put('D', 4);
                put('M', 4);
                put('U', 4);
                put('E', 5);
                put('N', 5);
                put('V', 5);
                put('F', 6);
                put('W', 6);
                put('G', 7);
                put('P', 7);
                put('X', 7);
                put('H', 8);
                put('Y', 8);
                put('R', 9);
                put('Z', 9);
                //zero should evaluate to zero
                put('0', 0);
                //numbers
                put('1', 1);
                put('2', 2);
                put('3', 3);
                put('4', 4);
                put('5', 5);
                put('6', 6);
                put('7', 7);
                put('8', 8);
                put('9', 9);
            }
        };

        // A read failure is only printed. The class still loads with an empty country list, so no
        // VinFrequency output is ever written.
        try {
            readMetaDataFile();
        } catch (IOException e) {
            e.printStackTrace();
        }


        List<String> vinSemantic = new ArrayList<>();
        vinSemantic.add(VIN);
        RulesLookupManager.setLookupData(VIN_SEMANTIC_LOOKUP_NAME, vinSemantic);

    }

    @Override
    public String getDisplayName() {
        return "VIN Analysis";
    }

    @Override
    public RuleOutputMetadata init(RuleContext ruleContext) throws ProfilingRuleProcessingException {
        Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
        RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
        // Only columns typed exactly "string" are checked. Each call appends, so init is expected
        // once per instance.
        inputSchema.entrySet().stream().filter(input -> input.getValue().equals("string")).forEach(input -> {
            ruleOutputMetadata.addOutputField(input.getKey(), VIN);
            ruleOutputMetadata.addOutputField(input.getKey(), VIN_FREQUENCY);
            supportedInputColumns.add(input.getKey());
        });


        return ruleOutputMetadata;
    }

    /**
     * Expects input already uppercased and stripped. It accepts only exactly 17 chars, each one a
     * vinMap key.
     */
    private boolean sanitizeAndValidateCharacters(String input) {
        if (input.length() != 17) {
            return false;
        }
        for (char c : input.toCharArray()) {
            if (!vinMap.containsKey(c)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException {
        RuleOutput ruleOutput = new RuleOutput();

        for (String supportedColumn : supportedInputColumns) {
            Object value = dataMap.get(supportedColumn);
            if (value != null) {
                String input = value.toString();  //don't change the original input
                // Uppercasing must come before validation because vinMap holds uppercase keys
                // only. Spaces and hyphens are removed before the length check.
                input = input.toUpperCase();
                input = input.replaceAll(" ", "");
                input = input.replaceAll("-", "");

                //Step 0: Validate input by characters - bad characters will kill later calculations which are dependent on a specific map
                boolean charsValid = sanitizeAndValidateCharacters(input);

                if (charsValid) {
                    //Step 1: Identify the first two characters of the VIN (country of origin)
                    String countryCode = input.substring(0, 2);

                    //Step 2: Calculate the computed weight/resultant value
                    int total = 0;
                    // i walks the 17 weights in step with the 17 characters. After validation,
                    // code is always non-null here.
                    int i = 0;
                    for (char c : input.toCharArray()) {
                        Integer code = vinMap.get(c);
                        if (null != code) {
                            int weight = weights.get(i);
                            total += weight * code;
                        }
                        i++;
                    }
                    String country = findCountryName(countryCode);

                    //Step 3: Perform a modulo 11 against the result from Step 2
                    int adjusted = total % 11;

                    //Step 4: If Step 3 = 10 then the check digit is X
                    //Compare the 9th digit to the value stored above

                    char ninth = input.charAt(8);
                    // For example, total 351 gives 351 % 11 = 10, which requires the ninth char to
                    // be 'X'. Results from 0 to 9 must equal the ninth char as a digit.
                    if (adjusted < 10 || (adjusted == 10 && ninth == 'X')) {
                        if (adjusted == Character.digit(ninth, 10) || (adjusted == 10 && ninth == 'X')) {
                            // A valid VIN is marked by 0 in the VIN field. Invalid values get no
                            // output at all. The country is written only for valid VINs with a
                            // known range.
                            ruleOutput.addOutput(supportedColumn, VIN, 0);
                            if (!StringUtils.isEmpty(country)) {
                                // The frequency field carries the country's lookup index, not its
                                // name.
                                int idx = RulesLookupManager.indexOf(VIN_LOOKUP_NAME, country);
                                ruleOutput.addOutput(supportedColumn, VIN_FREQUENCY, idx);
                            }
                        }
                    }
                }

            }
        }
        return ruleOutput;
    }

    /**
     * The first matching range in file order wins. Returns null when no range matches.
     */
    private String findCountryName(String countryCode) {
        int range = calculateRangeValue(countryCode);
        for (CountryRange countryRange : countryRangeList) {
            if (range >= countryRange.lowerRange && range <= countryRange.upperRange) {
                return countryRange.countryName;
            }
        }
        return null;
    }

    /**
     * Rows starting with '#' and blank lines are skipped. Column 0 holds a code or "low-high", and
     * column 1 holds the country name. The lookup list keeps row order, including duplicate names.
     */
    private static void readMetaDataFile() throws IOException {
        InputStream fileInputStream = VinRule.class.getClassLoader().getResourceAsStream(METADATA_FILE_PATH);
        try (CSVParser parser = CSVFormat.EXCEL.withCommentMarker('#').withIgnoreEmptyLines().parse(
                new InputStreamReader(fileInputStream))) {

            List<String> countryNames = new ArrayList<>();

            for (CSVRecord record : parser.getRecords()) {
                String key = record.get(0);
                String countryName = record.get(1);
                String[] range = key.split("-");

                // A key with no '-' yields a range containing a single value.
                int lowerRange = calculateRangeValue(range[0]);
                int upperRange = lowerRange;

                //Lookup maybe only has one number (which is already set)
                if (range.length == 2) {
                    upperRange = calculateRangeValue(range[1]);
                }

                CountryRange countryRange = new CountryRange(lowerRange, upperRange, countryName);
                countryRangeList.add(countryRange);

                countryNames.add(countryName);
            }
            RulesLookupManager.setLookupData(VIN_LOOKUP_NAME, countryNames);

        }
    }

    /*
     * Calculate the range mapping to a specific country of origin
     *
     *   Take the index for each letter or number of the lookup value and
     *   perform the following calculation.  If the lookup includes two digits
     *   of the VIN then arrive at two similar calculated values and create a
     *   range based on the two values.
     *
     * (100 * i) + (1 * j) where i and j are the indexes of the
     * matching codes. If the index is not found in the codes List,
     * then the index is -1 plus one is 0.
     */
    private static int calculateRangeValue(String countryCode) {
        // For example, "1A" gives 27 * 100 + 1 = 2701. A character not found in codes contributes
        // 0.
        int value = 0;
        for (char cc : countryCode.toCharArray()) {
            int idx = codes.indexOf(cc) + 1;
            value = (value * 100) + idx;
        }
        return value;
    }

    /**
     * Specify the metadata of the generated output data fields of the rule
     */
    @Override
    public List<RuleOutputField> getRuleOutputFields() {

        // These names must match the ruleFieldName values in VinRuleFactory.
        List<RuleOutputField> ruleOutputFieldList = new ArrayList<>();

        RuleOutputField ruleOutputField = new RuleOutputField();
        ruleOutputField.setName(VIN);
        ruleOutputField.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField);

        ruleOutputField = new RuleOutputField();
        ruleOutputField.setName("Valid");
        ruleOutputField.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField);

        ruleOutputField = new RuleOutputField();
        ruleOutputField.setName(VIN_FREQUENCY);
        ruleOutputField.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField);

        return ruleOutputFieldList;
    }

    @Override
    public List<SemanticTypeInfo> getSemanticTypeInfo() {
        return Collections.singletonList(new SemanticTypeInfo(VIN, "Semantic type that represents a Vehicle " +
                "Identification Number", "string"));
    }

}
