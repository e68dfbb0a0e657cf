/*
 * Registers the phone analysis rule under the deployable name Prof_Phone_Number_Analysis and
 * returns a new PhonePatternRule on each request. Its metadata binds five aggregators to output
 * fields the rule writes: a donut validity chart and a semantic-type aggregator on Phone, and
 * frequency charts on Country, PhoneNumberType and Region. Where a lookupKey is given, it names a
 * list that PhonePatternRule's static initializer registers; the Region aggregator has no lookup.
 */
package com.pb.spectrum.profiling.rule.algorithm.phone;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleCategory;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

/**
 * The lookup names used here are compile-time constants, so reading them in the annotation does
 * not initialize PhonePatternRule. Its lookup lists are registered only when that class is first
 * initialized, for example by newInstance.
 */
@Deployable(name = "Prof_Phone_Number_Analysis")
@ProfilingRuleMetadata(description = "pb.metadata.profiling.server.rules.description.phoneruledescription", category = RuleCategory.SEMANTIC, aggregatorInfo = {@RuleAggregator(aggregatorName = "PhoneRule_Validity", aggregatorType = AggregatorType.ValidityAggregator, ruleFieldName = "Phone", chartType = ChartsType.Donut, labelId = "pb.metadata.profiling.server.stats.phonerulevalidity", groupName = "pb.metadata.profiling.server.stats.groupname.phonerulegroupname", description="pb.metadata.profiling.server.stats.description.phonerulevaliditydescription", lookupKey = PhonePatternRule.PHONE_SEMANTIC_LOOKUP_NAME), @RuleAggregator(aggregatorName = "PhoneRule_Semantic", aggregatorType = AggregatorType.SemanticTypeAggregator, ruleFieldName = "Phone", chartType = ChartsType.None, labelId = "pb.metadata.profiling.server.stats.phonerulesemantic", lookupKey = PhonePatternRule.PHONE_SEMANTIC_LOOKUP_NAME),
        @RuleAggregator(aggregatorName = "PhoneRule_Country_Frequency", aggregatorType = AggregatorType.Frequency, ruleFieldName = "Country", chartType = ChartsType.Frequency, labelId = "pb.metadata.profiling.server.stats.phonerulecountryfrequency", groupName = "pb.metadata.profiling.server.stats.groupname.phonerulegroupname", description = "pb.metadata.profiling.server.stats.description.phonerulecountryfrequencydescription", lookupKey = PhonePatternRule.COUNTRY_LOOKUP_NAME),
        @RuleAggregator(aggregatorName = "PhoneRule_PhoneType", aggregatorType = AggregatorType.Frequency, ruleFieldName = "PhoneNumberType", chartType = ChartsType.Frequency, labelId = "pb.metadata.profiling.server.stats.phoneruletypefrequency", groupName = "pb.metadata.profiling.server.stats.groupname.phonerulegroupname", description="pb.metadata.profiling.server.stats.description.phoneruletypefrequencydescription", lookupKey = PhonePatternRule.PHONE_NUMBER_TYPE_LOOKUP_NAME),
        @RuleAggregator(aggregatorName = "PhoneRule_Region_Frequency", aggregatorType = AggregatorType.Frequency, ruleFieldName = "Region", chartType = ChartsType.Frequency, labelId = "pb.metadata.profiling.server.stats.phoneruleregionfrequency", groupName = "pb.metadata.profiling.server.stats.groupname.phonerulegroupname", description="pb.metadata.profiling.server.stats.description.phoneruleregionfrequencydescription")
})
public class PhonePatternRuleFactory implements ProfilingRuleFactory {
    @Override
    public ProfilingRule newInstance() {
        // Each call returns a separate instance, so the column list and default country that init
        // sets belong to one instance, while countryNameToISO2 is static and shared by all of
        // them.
        return new PhonePatternRule();
    }
}
