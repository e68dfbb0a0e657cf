/*
 * Flags string column values that look like dates and records the date patterns found for them.
 * init picks the string-typed input columns and declares a Date and a DatePattern output for each.
 * processValue screens each non-null value by length and character set, asks DatePatternIdentifier
 * for candidate patterns, and emits both outputs only when at least one pattern comes back. The
 * column list is instance state filled by init, so init must run before processValue. Two monitors
 * time the whole per-value check and the pattern lookup on its own.
 */
package com.pb.spectrum.profiling.rule.algorithm.dateparser;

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
import com.pb.spectrum.profiling.rule.DateParsing.DatePatternIdentifier;
import com.pb.spectrum.profiling.rule.common.RulesLookupManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DateParserRule implements ProfilingRule {
	static final String DATE = "Date";
	public static final String DATE_PATTERN = "DatePattern";
	/**
	 * Filled by init and read by every processValue call; init only appends, so calling it twice
	 * on one instance would list each column twice.
	 */
	private List<String> supportedInputColumns = new ArrayList<>();
	private Monitor dateRuleMonitor = MonitorFactory.createMonitor("profiling-dateRuleMonitor");
	private Monitor dateRuleAlgoMonitor = MonitorFactory.createMonitor("profiling-dateRuleAlgoMonitor");
	/**
	 * Names the lookup list that the static block below registers; the factory's aggregators refer
	 * to it by this name.
	 */
	static final String DATE_SEMANTIC_LOOKUP_NAME = "Prof_Date_Analysis_Date";

	/**
	 * Both screening methods reject values of 42 characters or more, or of 2 or fewer, so only
	 * lengths 3 to 41 reach the pattern lookup.
	 */
	private static final short MAX_FORMAT_LENGTH = 42;

	private static final short MIN_FORMAT_LENGTH = 2;

	static {
		// Runs once, when the class is initialized, and stores a one-item list under the lookup
		// name for the aggregators.
		List<String> dateSemantic = new ArrayList<>();
		dateSemantic.add("Date");
		RulesLookupManager.setLookupData(DATE_SEMANTIC_LOOKUP_NAME, dateSemantic);
	}

	@Override
	public String getDisplayName() {
		return "Date Analysis";
	}

	@Override
	public RuleOutputMetadata init(RuleContext ruleContext) {
		Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
		RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
		// Only columns whose schema type is exactly "string" are analysed; other columns get no
		// outputs and are never visited in processValue.
		inputSchema.entrySet().stream().filter(input -> input.getValue().equals("string"))
				.forEach(input -> {
					ruleOutputMetadata.addOutputField(input.getKey(), DATE);
					ruleOutputMetadata.addOutputField(input.getKey(), DATE_PATTERN);
					supportedInputColumns.add(input.getKey());
				});
		return ruleOutputMetadata;
	}

	@Override
	public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException {
		RuleOutput ruleOutput = new RuleOutput();
		Object value;
		for (String supportedColumn : supportedInputColumns) {
			value = dataMap.get(supportedColumn);
			if (value != null) {
				this.dateRuleMonitor.start();

				try {
					String valueStr = value.toString();
					// A value goes on only if both checks pass: it has no character outside the
					// allowed set, and it has a digit early on or a digit at its end.
					boolean flag = containsInvalidCharacters(valueStr);
					if (!flag && containsDigit(valueStr)) {
						this.dateRuleAlgoMonitor.start();
						Object[] formats = DatePatternIdentifier.getDatePattern(valueStr);
						this.dateRuleAlgoMonitor.stop();

						// add value to valid rule output if value is valid
						if (formats.length > 0) {
							// The Date output always carries 0; the formats array holds the
							// patterns that were found.
							ruleOutput.addOutput(supportedColumn, DATE, 0);
							ruleOutput.addOutput(supportedColumn, DATE_PATTERN, formats);
						}
					}
				} catch (Exception e) {
					// Any failure, including one from the pattern lookup, is wrapped so the engine
					// sees a profiling error.
					throw new ProfilingRuleProcessingException(e);
				}

				this.dateRuleMonitor.stop();
			}
		}
		return ruleOutput;
	}

	/**
	 * Returns true when a digit appears in the first half of the value, or failing that, when the
	 * value is longer than 10 characters and ends in a digit. "12/05/2020" has a digit in its
	 * first 5 characters. "Monday, March 5" (15 characters) has none in its first 7 but ends in
	 * "5". Both pass. "May 5" fails because "Ma" holds no digit and it is under 11 characters.
	 */
	private final boolean containsDigit(String valueStr) {
		boolean containsDigit = false;
		int length = valueStr.length();
		if ((length >= MAX_FORMAT_LENGTH) || (length <= MIN_FORMAT_LENGTH)) {
			return false;
		}
		char[] chars = valueStr.toCharArray();
		for (int i = 0; i < chars.length / 2; i++) {
			if (Character.isDigit(chars[i])) {
				containsDigit = true;
				break;
			}
		}
		if (!containsDigit)
			containsDigit = ((length > 10) && (StringUtils.isNumeric(valueStr.substring(length - 1))));
		return containsDigit;
	}

	/**
	 * Returns true, meaning reject, for lengths outside 3 to 41, or for any character that is not
	 * a letter, a digit, a space or one of / . - ' , : + [ ]. For example, "2020_01_01" is
	 * rejected for its underscore.
	 */
	private final boolean containsInvalidCharacters(String value) {
		int length = value.length();
		if ((length >= MAX_FORMAT_LENGTH) || (length <= MIN_FORMAT_LENGTH))
			return true;
		for (int i = 0; i < length; i++) {
			char ch = value.charAt(i);
			if ((!Character.isDigit(ch)) && (!Character.isAlphabetic(ch)) && (ch != ' ') && (ch != '/') && (ch != '.')
					&& (ch != '-') && (ch != '\'') && (ch != ',') && (ch != ':') && (ch != '+') && (ch != '[')
					&& (ch != ']'))
				return true;
		}
		return false;
	}

	@Override
	public List<RuleOutputField> getRuleOutputFields() {
		List<RuleOutputField> ruleOutputFieldList = new ArrayList<>();
		// Declares three output fields, but processValue fills only Date and DatePattern.
		ruleOutputFieldList.add(new RuleOutputField("Date", ProfilingRuleOutputFieldType.String));
		ruleOutputFieldList.add(new RuleOutputField("Valid", ProfilingRuleOutputFieldType.String));
		ruleOutputFieldList.add(new RuleOutputField("DatePattern", ProfilingRuleOutputFieldType.String));
		return ruleOutputFieldList;
	}

}
