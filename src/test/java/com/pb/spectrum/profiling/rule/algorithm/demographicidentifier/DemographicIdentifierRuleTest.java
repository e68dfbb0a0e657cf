/*
 * Checks the semantic analysis rule, which matches values against reference lists. It advertises
 * eleven categories and reports every category whose list holds the value, ignoring case and
 * surrounding spaces. The potentialFields option narrows the reported categories. The rule reports
 * itself as not configured when the shared DemographicDataProcessor has a load error flagged.
 */
package com.pb.spectrum.profiling.rule.algorithm.demographicidentifier;

import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.CollectionRuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleAvailability;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.SemanticTypeInfo;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DemographicIdentifierRuleTest {

    /**
     * Compared as a set because one value can sit in several lists.
     */
    private static Set<Object> categories(ProfilingRule rule, String value) throws Exception {
        return new HashSet<>((List<?>) Rules.run(rule, value).get("Semantic Category"));
    }

    @Test
    void reportsTheCategoriesOfTheReferenceLists() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Semantic_Analysis");
        assertTrue(rule.configuredToRun().isConfigured());
        assertEquals(Set.of("City", "Country", "CountryCodeIso2", "CountryCodeIso3", "LastName", "FirstName",
                        "State", "Gender", "Title", "Company", "Nationality"),
                rule.getSemanticTypeInfo().stream().map(SemanticTypeInfo::getName).collect(Collectors.toSet()));

        assertEquals(Set.of("City"), categories(rule, "Paris"));
        // "Thomas" is in both the first-name and the last-name lists, so both are reported.
        assertEquals(Set.of("FirstName", "LastName"), categories(rule, "Thomas"));
        assertEquals(Set.of("City"), categories(rule, "  TOKYO "));
        // A value found in no list gives no output rather than an empty list.
        assertNull(Rules.run(rule, "xyzzy"));
    }

    @Test
    void potentialFieldsNarrowTheCategories() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Semantic_Analysis", Collections.singletonMap("potentialFields",
                new CollectionRuleOptionValue(List.of("FirstName", "State"))));
        assertEquals(Set.of("FirstName"), categories(rule, "Thomas"));
        // When the value's only category is not chosen, the output is an empty list, not null,
        // unlike the unrestricted case above.
        assertEquals(Set.of(), categories(rule, "Paris"));
    }

    @Test
    void aLoadErrorMeansTheRuleIsNotConfigured() {
        ProfilingRule rule = Rules.factory("Prof_Semantic_Analysis").newInstance();
        // INSTANCE is shared state: while its error flag is set, configuredToRun returns the
        // stored message with the prefix asserted below.
        DemographicDataProcessor.INSTANCE.setHasError(true);
        DemographicDataProcessor.INSTANCE.setErrorMessage("file missing");
        try {
            RuleAvailability availability = rule.configuredToRun();
            assertFalse(availability.isConfigured());
            assertEquals("Error initializing semantic data: file missing", availability.getMessage());
        } finally {
            DemographicDataProcessor.INSTANCE.setHasError(false);
        }
    }
}
