/*
 * Tags column values with user-defined semantic types taken from a type provider. The constructor
 * loads the qualifying types and their identification rules once. init then registers every input
 * field, whatever its type, and reads which type names the user selected through the
 * potentialFields option. processValue tests each non-null value against every loaded rule and
 * reports the names that both match and were selected. getPotentialFields exposes the loaded names
 * with their descriptions, the set a selection is drawn from.
 */
package com.pb.spectrum.profiling.rule.algorithm.customsemantic;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.api.glossary.config.AbstractSemanticType;
import com.pb.spectrum.api.glossary.config.SemanticType;
import com.pb.spectrum.api.glossary.config.rule.RuleType;
import com.pb.spectrum.api.glossary.config.rule.SemanticTypeIdentificationRule;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.CollectionRuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;
import com.pb.spectrum.profiling.glossaryintegration.CustomSemanticTypeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class CustomSemanticRule implements ProfilingRule {

    static final String CUSTOM_SEMANTIC_CATEGORY = "Custom Semantic Category";
    /**
     * Maps each semantic type name to its identification rule; only types that pass the filter in
     * populateCustomSemanticRules are kept.
     */
    private Map<String, SemanticTypeIdentificationRule> customSemanticRule;
    private List<String> supportedInputColumns;
    /**
     * Maps the same type names as customSemanticRule to their descriptions, offered as the choices
     * for the potentialFields option.
     */
    private Map<String, String> potentialFields;
    /**
     * Names the user chose. It is null until init finds a collection-valued potentialFields
     * option, and while it is null processValue writes nothing.
     */
    private List<String> selectedFields;
    private CustomSemanticTypeProvider customSemanticTypeProvider;

    /**
     * Package-private, so instances come from the factory. The provider is queried right away, so
     * it must not be null.
     */
    CustomSemanticRule(CustomSemanticTypeProvider customSemanticTypeProvider) {
        this.customSemanticRule = new HashMap<>();
        this.supportedInputColumns = new ArrayList<>();
        this.potentialFields = new HashMap<>();
        this.customSemanticTypeProvider = customSemanticTypeProvider;
        populateCustomSemanticRules();
    }

    @Override
    public String getDisplayName() {
        return "User Defined";
    }

    @Override
    public RuleOutputMetadata init(RuleContext ruleContext) throws ProfilingRuleProcessingException {
        RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
        final Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
        // No schema-type filter is applied here, so every input field gets the category output.
        inputSchema.forEach( (key, value) -> {
            ruleOutputMetadata.addOutputField(key, CUSTOM_SEMANTIC_CATEGORY);
            supportedInputColumns.add(key);
        });

        // Any other kind of option value, or no value at all, leaves selectedFields unset.
        RuleOptionValue potentialFieldsOption = ruleContext.getOptions().get("potentialFields");
        if(potentialFieldsOption instanceof CollectionRuleOptionValue) {
                selectedFields = ((CollectionRuleOptionValue)potentialFieldsOption).getValue();
        }
        return ruleOutputMetadata;
    }

    public Map<String, String> getPotentialFields() {
        return this.potentialFields;
    }

    @Override
    public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException {
        RuleOutput ruleOutput = new RuleOutput();

        for (String supportedColumn : supportedInputColumns) {
            Object value = dataMap.get(supportedColumn);
            if ((value != null) && ( null != this.selectedFields )) {
                    // The filtered list is written even when it is empty, so once a selection
                    // exists every non-null value of a column yields an entry. For example, if
                    // types A and B match and only B is selected, the output is [B].
                    ruleOutput.addOutput(supportedColumn, CUSTOM_SEMANTIC_CATEGORY,
                            getMatchedCustomSemanticCategories(value.toString()).
                                    stream().filter(category -> this.selectedFields.contains(category)).
                                    collect(Collectors.toList()));
            }
        }

        return ruleOutput;
    }

    @Override
    public List<RuleOutputField> getRuleOutputFields() {
        List<RuleOutputField> ruleOutputFieldList = new ArrayList<>();
        ruleOutputFieldList.add(new RuleOutputField(CUSTOM_SEMANTIC_CATEGORY, ProfilingRuleOutputFieldType.String));
        return ruleOutputFieldList;
    }

    private void populateCustomSemanticRules() {

        List<SemanticType> semanticTypes = this.customSemanticTypeProvider.listTypeSpecifications();
        for (SemanticType semanticType : semanticTypes) {
            // A type is kept only if it uses its default rule, has that rule, and the rule's type
            // is not NONE. The cast to AbstractSemanticType gives access to these properties.
            if( ((AbstractSemanticType)semanticType).getUsesDefaultRule() && (null != ((AbstractSemanticType)semanticType).getSemanticTypeRule())
                                                              && ((AbstractSemanticType) semanticType).getSemanticTypeRule().getRuleType() != RuleType.NONE) {
                this.customSemanticRule.put(semanticType.getName(), ((AbstractSemanticType)semanticType).getSemanticTypeRule());
                this.potentialFields.put(semanticType.getName(),((AbstractSemanticType)semanticType).getDescription());
            }
        }
    }

    private List<String> getMatchedCustomSemanticCategories(String value) {
        List<String> categories = new ArrayList<>();
        // Results from every rule are concatenated, so one value can fall into several categories,
        // in the order the HashMap iterates.
        this.customSemanticRule.entrySet().stream().map(entry -> findCategories(value, entry.getKey(), entry.getValue())).forEach(categories::addAll);
        return categories;
    }

    private List<String> findCategories(String value, String key, SemanticTypeIdentificationRule semanticTypeIdentificationRule) {
        List<String> categories = new ArrayList<>();
        if (null != semanticTypeIdentificationRule && null != semanticTypeIdentificationRule.getRuleType()) {
            //Assuming that the values are handled as a String. Need to handle them according to their type.
                if (semanticTypeIdentificationRule.getRuleType().equals(RuleType.EXISTS_IN)) {
                    if (semanticTypeIdentificationRule.getOperands().contains(value)) {
                        categories.add(key);
                    }
                } else if (semanticTypeIdentificationRule.getRuleType().equals(RuleType.MATCHES)) {
                    // Only the first operand is used as the regex, compiled anew on each call, and
                    // it must match the whole value. Rule types other than EXISTS_IN and MATCHES
                    // add no category.
                    Pattern pattern = Pattern.compile((String) semanticTypeIdentificationRule.getOperands().get(0));
                    if( pattern.matcher(value).matches() ) {
                        categories.add(key);
                    }
            }
        }
        return categories;
    }

}
