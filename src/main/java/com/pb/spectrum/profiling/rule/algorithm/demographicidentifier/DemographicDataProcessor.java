/*
 * Holds the demographic lookup data that every rule instance shares through the single INSTANCE.
 * DemographicRuleManager fills in the map, the field set and the error state. The rule and its
 * factory only read them.
 */
package com.pb.spectrum.profiling.rule.algorithm.demographicidentifier;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class DemographicDataProcessor {

	public static DemographicDataProcessor INSTANCE = new DemographicDataProcessor();
	private Map<String, List<String>> semanticCategoryMap;
	private Set<String> potentialFields;

	private boolean hasError;
	private String errorMessage;

	private DemographicDataProcessor() {

	}

	/**
	 * Trims and lowercases the value before the lookup. Returns null when no map is loaded or the
	 * value is not a key; otherwise returns the map's own stored list.
	 */
	public List<String> getMatchedSemanticCategories(String value) {
		value = value.trim().toLowerCase();

		return (semanticCategoryMap != null) ? semanticCategoryMap.get(value) : null;

	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	public boolean hasError() {
		return this.hasError;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setSemanticCategoryMap(Map<String, List<String>> semanticCategoryMap) {
		this.semanticCategoryMap = semanticCategoryMap;
	}

	public Set<String> getPotentialFields() {
		return potentialFields;
	}

	public void setPotentialFields(Set<String> potentialFields) {
		this.potentialFields = potentialFields;
	}

}
