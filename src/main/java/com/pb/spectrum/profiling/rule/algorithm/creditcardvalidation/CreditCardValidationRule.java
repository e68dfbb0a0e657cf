/*
 * Detects credit card numbers in string columns and reports, per row, that a value is a card and
 * which of six card types it matched. A static block publishes two lookup lists, the card type
 * names and a one-entry semantic list, which the output indexes refer to. init picks the string
 * columns and builds the validators. It must run before processValue, because until then both
 * collections are empty and nothing is reported.
 */
package com.pb.spectrum.profiling.rule.algorithm.creditcardvalidation;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.validator.routines.CodeValidator;
import org.apache.commons.validator.routines.CreditCardValidator;
import org.apache.commons.validator.routines.checkdigit.LuhnCheckDigit;

public class CreditCardValidationRule implements ProfilingRule {

    public static final String CREDITCARD = "CreditCard";
    public static final String CREDITCARD_FREQUENCY = "CreditCardFrequency";
    private static final String VISA = "VISA";
    private static final String AMEX = "AMEX";
    private static final String DISCOVER = "DISCOVER";
    private static final String DINERS = "DINERS";
    private static final String MASTERCARD = "MASTERCARD";
    private static final String JCB = "JCB";
    /**
     * Accepts 15 digits starting with 2131 or 1800, or 16 digits starting with 35. The Luhn check
     * is paired with it in init.
     */
    private static final String JCB_REGEX = "^((?:2131|1800|35\\d{3})\\d{11})$";
    static final String CREDIT_CARD_TYPE_LOOKUP_NAME = "Prof_Credit_Card_Validation_Analysis_CreditCardFrequency";
    private List<String> supportedInputColumns = new ArrayList<>();
    private Map<String, CreditCardValidator> cardValidatorMap = new HashMap<>();
    static final String CREDIT_CARD_SEMANTIC_LOOKUP_NAME = "Prof_Credit_Card_Validation_Analysis_CreditCard";


    static{
        // This list's order is what RulesLookupManager.indexOf is consulted against when a matched
        // card name becomes the frequency output.
        List<String> cardTypes = new ArrayList<>();
        cardTypes.add(VISA);
        cardTypes.add(AMEX);
        cardTypes.add(DISCOVER);
        cardTypes.add(DINERS);
        cardTypes.add(MASTERCARD);
        cardTypes.add(JCB);
        RulesLookupManager.setLookupData(CREDIT_CARD_TYPE_LOOKUP_NAME, cardTypes);

        // The list holds a single entry, so CREDITCARD sits at index 0, the value processValue
        // writes for every detected card.
        List<String> ccSemantic = new ArrayList<>();
        ccSemantic.add(CREDITCARD);
        RulesLookupManager.setLookupData(CREDIT_CARD_SEMANTIC_LOOKUP_NAME, ccSemantic);
    }

    public String getDisplayName() {
        return "Credit Card Validation Analysis";
    }

    public RuleOutputMetadata init(RuleContext ruleContext) throws ProfilingRuleProcessingException {
        Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
        RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
        inputSchema
                .entrySet()
                .stream()
                .filter((input) -> input.getValue().equals("string"))
                .forEach((input) -> {
                    ruleOutputMetadata.addOutputField(input.getKey(), CREDITCARD);
                    ruleOutputMetadata.addOutputField(input.getKey(), CREDITCARD_FREQUENCY);
                    supportedInputColumns.add(input.getKey());
                });

        //one validator per card type
        cardValidatorMap.put(VISA, new CreditCardValidator(new CodeValidator[]{CreditCardValidator.VISA_VALIDATOR}));
        cardValidatorMap.put(AMEX, new CreditCardValidator(new CodeValidator[]{CreditCardValidator.AMEX_VALIDATOR}));
        cardValidatorMap.put(DISCOVER, new CreditCardValidator(new CodeValidator[]{CreditCardValidator.DISCOVER_VALIDATOR}));
        cardValidatorMap.put(DINERS, new CreditCardValidator(new CodeValidator[]{CreditCardValidator.DINERS_VALIDATOR}));
        cardValidatorMap.put(MASTERCARD, new CreditCardValidator(new CodeValidator[]{CreditCardValidator.MASTERCARD_VALIDATOR}));
        // JCB uses a validator built from JCB_REGEX and the Luhn check digit routine, rather than
        // a predefined validator constant.
        cardValidatorMap.put(JCB, new CreditCardValidator(new CodeValidator[]{new CodeValidator(JCB_REGEX, LuhnCheckDigit.LUHN_CHECK_DIGIT)}));

        return ruleOutputMetadata;
    }


    public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException {
        RuleOutput ruleOutput = new RuleOutput();

        for (String supportedColumn : supportedInputColumns) {
            Object value = dataMap.get(supportedColumn);
            // Null values are skipped, so they add to neither output field.
            if(value != null){
                String card=null;
                String finalValue = value.toString();
                // Spaces and hyphens are removed before validation, so "4111-1111 1111-1111" is
                // tested as "4111111111111111".
                finalValue = finalValue.replaceAll(" ","");
                finalValue = finalValue.replaceAll("-","");

                // The first validator that accepts the value wins and the loop stops. The order
                // tried is HashMap iteration order, not the order the entries were put in init.
                for (Map.Entry<String, CreditCardValidator> entry : cardValidatorMap.entrySet()) {
                    if(entry.getValue().isValid(finalValue)){
                        card = entry.getKey();
                        break;
                    }
                }

                // A value that no validator accepts produces no output for that column in this
                // row.
                if(card!= null){
                    ruleOutput.addOutput(supportedColumn, CREDITCARD, 0);
                    // The card name becomes its position in the card type lookup list, the same
                    // lookup key the factory's frequency aggregator uses.
                    int cardTypeIdx = RulesLookupManager.indexOf(CREDIT_CARD_TYPE_LOOKUP_NAME, card);
                    ruleOutput.addOutput(supportedColumn, CREDITCARD_FREQUENCY, cardTypeIdx);
                }
            }
        }
        return ruleOutput;
    }

    /**
     * Declares three String fields. CreditCard and CreditCardFrequency are the ones that init
     * attaches to columns and the factory's aggregators read.
     */
    public List<RuleOutputField> getRuleOutputFields() {
        List<RuleOutputField> ruleOutputFieldList = new ArrayList<>();

        RuleOutputField ruleOutputField1 = new RuleOutputField();
        ruleOutputField1.setName(CREDITCARD);
        ruleOutputField1.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField1);

        RuleOutputField ruleOutputField2 = new RuleOutputField();
        ruleOutputField2.setName("Valid");
        ruleOutputField2.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField2);

        RuleOutputField ruleOutputField3 = new RuleOutputField();
        ruleOutputField3.setName(CREDITCARD_FREQUENCY);
        ruleOutputField3.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField3);

        return ruleOutputFieldList;
    }

    /**
     * Reports the CreditCard semantic type with base type "string", the same schema type that init
     * filters on.
     */
    public List<SemanticTypeInfo> getSemanticTypeInfo(){
        return Collections.singletonList(new SemanticTypeInfo(CREDITCARD, "Semantic type that represents a Credit Card", "string"));
    }

}
