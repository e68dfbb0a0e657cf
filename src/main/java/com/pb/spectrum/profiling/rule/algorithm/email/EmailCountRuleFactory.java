/*
 * Registers the email rule with the profiling platform. `@Deployable` names it
 * Prof_Email_Analysis, and `@ProfilingRuleMetadata` places it in the semantic category with three
 * aggregators over its output. The validity and semantic aggregators read the Email field and use
 * the lookup key that `EmailCountRule`'s static block fills with Email. The frequency aggregator
 * counts DomainName values with a frequency chart. `newInstance` builds a fresh rule on each call.
 */
package com.pb.spectrum.profiling.rule.algorithm.email;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleCategory;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

/**
 * The first aggregator gives the field name as the literal "Email" while the others use
 * `EmailCountRule` constants. Renaming `EmailCountRule.EMAIL` would leave this literal unchanged
 * and out of step with the emitted field.
 */
@Deployable(name = "Prof_Email_Analysis")
@ProfilingRuleMetadata(
        description = "pb.metadata.profiling.server.rules.description.emailruledescription",
        category = RuleCategory.SEMANTIC,
        aggregatorInfo = {
                @RuleAggregator(
                        aggregatorName = "EmailRule_Validity",
                        aggregatorType = AggregatorType.ValidityAggregator,
                        ruleFieldName = "Email",
                        chartType = ChartsType.Donut,
                        labelId = "pb.metadata.profiling.server.stats.emailrulevalidity",
                        groupName = "pb.metadata.profiling.server.stats.groupname.emailrulegroupname",
                        description = "pb.metadata.profiling.server.stats.description.emailrulevaliditydescription",
                        lookupKey = EmailCountRule.EMAIL_SEMANTIC_LOOKUP_NAME),
                @RuleAggregator(
                        aggregatorName = "EmailRule_Semantic",
                        aggregatorType = AggregatorType.SemanticTypeAggregator,
                        ruleFieldName = EmailCountRule.EMAIL,
                        chartType = ChartsType.None,
                        labelId = "pb.metadata.profiling.server.stats.emailrulesemantic",
                        lookupKey = EmailCountRule.EMAIL_SEMANTIC_LOOKUP_NAME),
                @RuleAggregator(
                        aggregatorName = "EmailRule_Frequency",
                        aggregatorType = AggregatorType.Frequency,
                        ruleFieldName = EmailCountRule.DOMAIN_NAME,
                        chartType = ChartsType.Frequency,
                        labelId = "pb.metadata.profiling.server.stats.emailrulefrequency",
                        groupName = "pb.metadata.profiling.server.stats.groupname.emailrulegroupname",
                        description = "pb.metadata.profiling.server.stats.description.emailruledomainfrequencydescription")
        }
)
public class EmailCountRuleFactory implements ProfilingRuleFactory {

    // A new instance per call matters because `init` appends to per-instance state. Reusing one
    // instance across `init` calls would pile their column lists together.
    @Override
    public ProfilingRule newInstance() {
        return new EmailCountRule();
    }

}
