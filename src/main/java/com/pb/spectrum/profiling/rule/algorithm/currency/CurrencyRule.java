/*
 * Profiles string columns for currency amounts written with a single dollar, euro or pound sign
 * before or after the number. init picks the string-typed input fields, registers three output
 * fields for each, and builds the symbol table and pattern that processValue then uses on every
 * record, so init must run first. When a value fits the pattern and holds exactly one known
 * symbol, processValue writes the fixed marker CURRENCY under both the CURRENCY and Valid fields
 * and the currency code under CurrencyFrequency. Any other value adds nothing for that column.
 */
package com.pb.spectrum.profiling.rule.algorithm.currency;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.SemanticTypeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CurrencyRule implements ProfilingRule {

    public static final String CURRENCY = "CURRENCY";
    public static final String CURRENCY_FREQUENCY = "CurrencyFrequency";
    /**
     * Names of the string-typed input fields chosen in init; processValue reads only these
     * columns.
     */
    private List<String> supportedInputColumns = new ArrayList<>();
    /**
     * Maps each accepted symbol to its three-letter currency code; filled in init.
     */
    private Map<String, String> currency;
    private Pattern currencyRegexPattern;

    @Override
    public String getDisplayName() {
        return "Currency Analysis";
    }

    @Override
    public RuleOutputMetadata init(final RuleContext ruleContext) throws ProfilingRuleProcessingException {
        Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
        RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();

        // Only fields whose schema type is exactly "string" are profiled; fields of other types
        // get no output fields.
        inputSchema.entrySet().stream()
                .filter(input -> input.getValue().equals("string"))
                .forEach( input -> {
                    ruleOutputMetadata.addOutputField(input.getKey(),CURRENCY);
                    ruleOutputMetadata.addOutputField(input.getKey(),"Valid");
                    ruleOutputMetadata.addOutputField(input.getKey(),CURRENCY_FREQUENCY);
                    supportedInputColumns.add(input.getKey());
        });

        this.currency = new HashMap<>();
        this.currency.put("$", "USD");
        this.currency.put("€", "EUR");
        this.currency.put("£", "GBP");

        // The first alternative allows an optional leading symbol and space, and the second
        // requires a trailing symbol. Both accept either comma-grouped thousands with no leading
        // zero or a plain digit run, plus at most two decimals, and the (?=.) lookahead rejects
        // the empty string. For example "$1,234.50" and "12.5 €" match, while "1,23" and "$1.234"
        // do not.
        this.currencyRegexPattern = Pattern.compile("(?=.)^[\\$\\£\\€]?\\s?(([1-9][0-9]{0,2}(,[0-9]{3})*)|[0-9]+)?(\\.[0-9]{1,2})?$"+
                                                    "|(?=.)^(([1-9][0-9]{0,2}(,[0-9]{3})*)|[0-9]+)?(\\.[0-9]{1,2})?\\s?[\\$\\£\\€]$");

        return ruleOutputMetadata;
    }

    @Override
    public RuleOutput processValue(final DataMap dataMap) throws ProfilingRuleProcessingException {
        RuleOutput ruleOutput = new RuleOutput();
        for (String supportedColumn : supportedInputColumns) {
            Object value = dataMap.get(supportedColumn);
            if (value != null) {
                String finalValue = value.toString();

                Matcher m = this.currencyRegexPattern.matcher(finalValue);
                // The pattern is anchored at both ends and needs at least one character, so a
                // value matches as a whole or not at all.
                while (m.find()) {
                    // Removing every character except the three symbols leaves only the symbol
                    // text. A plain number such as "42" fits the pattern but leaves an empty
                    // string, which is not in the table, so it yields no output.
                    String symbols = finalValue.replaceAll("[^€£$]", "");
                    if (this.currency.containsKey(symbols)) {
                        String currencyName = this.currency.get(symbols);
                        ruleOutput.addOutput(supportedColumn, CURRENCY, CURRENCY);
                        ruleOutput.addOutput(supportedColumn, "Valid", CURRENCY);
                        ruleOutput.addOutput(supportedColumn, CURRENCY_FREQUENCY, currencyName);
                    }
                }
            }
        }
        return ruleOutput;
    }

    @Override
    public List<RuleOutputField> getRuleOutputFields() {
        List<RuleOutputField> ruleOutputFieldList = new ArrayList<>();

        RuleOutputField ruleOutputField1 = new RuleOutputField();
        ruleOutputField1.setName(CURRENCY);
        ruleOutputField1.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField1);

        RuleOutputField ruleOutputField2 = new RuleOutputField();
        ruleOutputField2.setName("Valid");
        ruleOutputField2.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField2);

        RuleOutputField ruleOutputField3 = new RuleOutputField();
        ruleOutputField3.setName(CURRENCY_FREQUENCY);
        ruleOutputField3.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField3);

        return ruleOutputFieldList;
    }

    @Override
    public List<SemanticTypeInfo> getSemanticTypeInfo() {
        return Collections.singletonList( new SemanticTypeInfo(CURRENCY,
                "Semantic type that represents Currency", "string"));
    }
}
