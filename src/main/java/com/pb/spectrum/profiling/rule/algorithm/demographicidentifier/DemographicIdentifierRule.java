/*
 * Tags string column values with the semantic categories under which the shared
 * DemographicDataProcessor lists that value. init records the string columns and reads the user's
 * chosen categories from the "potentialFields" option. processValue looks up each non-null value
 * and emits the matched categories, narrowed to the chosen ones when a choice was given.
 * configuredToRun and getSemanticTypeInfo expose the processor's load state and category names, so
 * the data must already be loaded, as the factory does, for them to be meaningful.
 */
package com.pb.spectrum.profiling.rule.algorithm.demographicidentifier;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.CollectionRuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleAvailability;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.SemanticTypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DemographicIdentifierRule implements ProfilingRule {

	static final String SEMANTIC_CATEGORY = "Semantic Category";
	/**
	 * init appends to this list and processValue reads it, so init must run first.
	 */
	private List<String> supportedInputColumns = new ArrayList<>();
	// Contains mapping for all potential fields
	private Map<String, String> potentialFields;
	// list of fields which user selects
	private List<String> selectedFields;

	/**
	 * Turns the category names into map keys, each with an empty string as its value;
	 * getPotentialFields exposes the result.
	 */
	DemographicIdentifierRule(Set<String> potentialFields) {
		this.potentialFields = potentialFields.stream()
				.collect(Collectors.toMap(potentialField -> potentialField, potentialField -> "", (a, b) -> b));

	}

	@Override
	public String getDisplayName() {
		return "Demographic Analysis";
	}

	@Override
	public RuleOutputMetadata init(RuleContext ruleContext) {
		RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
		Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
		// add all string field to metadata & record supported columns
		inputSchema.entrySet().stream().filter(input -> input.getValue().equals("string"))
				.forEach(input -> {
					ruleOutputMetadata.addOutputField(input.getKey(), SEMANTIC_CATEGORY);
					supportedInputColumns.add(input.getKey());
				});

		// capture all the selected fields
		RuleOptionValue potentialFieldsOption = ruleContext.getOptions().get("potentialFields");
		if ((null != potentialFieldsOption) && (potentialFieldsOption instanceof CollectionRuleOptionValue)) {
			this.selectedFields = ((CollectionRuleOptionValue) potentialFieldsOption).getValue();
		}
		return ruleOutputMetadata;
	}

	@Override
	public RuleOutput processValue(DataMap dataMap) {
		RuleOutput ruleOutput = new RuleOutput();
		Object value;
		/*
		 * given input -> fetch matched semantic categories a) for non null
		 * semantic categories add to rule output
		 */
		for (String supportedColumn : supportedInputColumns) {
			value = dataMap.get(supportedColumn);
			if (value != null) {
				// The value is lowercased here and again, with trimming, inside the lookup, so "
				// Paris " and "paris" hit the same entry.
				List<String> categories = DemographicDataProcessor.INSTANCE
						.getMatchedSemanticCategories(value.toString().toLowerCase());

				// A value that matches nothing yields null and produces no output. A matched value
				// whose categories are all filtered out is still emitted, with an empty list.
				if ((categories != null) && (categories.size() > 0)) {
					// filter categories based on selected fields
					if (null != selectedFields) {
						// Keeps only the selected categories, in the order of the looked-up list;
						// collecting into a new list leaves the shared list in the map unchanged.
						categories = categories.stream().filter(category -> selectedFields.contains(category))
								.collect(Collectors.toList());
					}

					ruleOutput.addOutput(supportedColumn, SEMANTIC_CATEGORY, categories);
				}

			}
		}
		return ruleOutput;
	}

	@Override
	public List<RuleOutputField> getRuleOutputFields() {
		List<RuleOutputField> ruleOutputFieldList = new ArrayList<>();
		ruleOutputFieldList.add(new RuleOutputField(SEMANTIC_CATEGORY, ProfilingRuleOutputFieldType.String));
		return ruleOutputFieldList;

	}

	public Map<String, String> getPotentialFields() {
		return potentialFields;
	}

	@Override
	public RuleAvailability configuredToRun() {
		RuleAvailability ruleAvailability = new RuleAvailability();
		ruleAvailability.setConfigured(true);
		ruleAvailability.setMessage("");
		if (DemographicDataProcessor.INSTANCE.hasError()) {
			ruleAvailability.setConfigured(false);
			ruleAvailability.setMessage(
					"Error initializing semantic data: " + DemographicDataProcessor.INSTANCE.getErrorMessage());

		}
		return ruleAvailability;
	}

	@Override
	public List<SemanticTypeInfo> getSemanticTypeInfo() {
		// Builds one string-typed semantic type per loaded category name, with a description made
		// from the split name. For example, "FirstName" gives "Semantic type that represents a
		// First Name".
		return DemographicDataProcessor.INSTANCE.getPotentialFields().stream().map(name -> new SemanticTypeInfo(name,
				String.format("Semantic type that represents a %s", splitCamelCase(name)), "string"))
				.collect(Collectors.toCollection(ArrayList::new));
	}

	/**
	 * Inserts a space at three kinds of boundary: before a capital that starts a lower-case run
	 * after other capitals, before any capital that follows a non-capital, and between a letter
	 * and a following non-letter. For example, "CountryCodeIso2" becomes "Country Code Iso 2".
	 */
	private String splitCamelCase(String name) {
		return name.replaceAll(
				String.format("%s|%s|%s", "(?<=[A-Z])(?=[A-Z][a-z])", "(?<=[^A-Z])(?=[A-Z])", "(?<=[A-Za-z])(?=[^A-Za-z])"),
				" ");
	}

}
