/*
 * Checks RulesLookupManager's named lists: the index a rule writes is found in the list named by
 * its aggregator's lookupKey, and indexOf gives -1 for a missing value or list. It also checks
 * that ServiceLoader finds 13 distinct Deployable names among the rule factories.
 */
package com.pb.spectrum.profiling.rule.common;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.ServiceLoader;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RulesLookupManagerTest {

    @Test
    void theIndexARuleWritesNamesItsValueThroughTheAggregatorsLookupKey() throws Exception {
        // The Email field holds an Integer index, which is cast below to read the list.
        Object index = Rules.run(Rules.start("Prof_Email_Analysis"), "alice@example.com").get("Email");
        // The first aggregator of the factory's ProfilingRuleMetadata annotation carries the
        // lookupKey of that list.
        RuleAggregator validity = Rules.factory("Prof_Email_Analysis").getClass()
                .getAnnotation(ProfilingRuleMetadata.class).aggregatorInfo()[0];
        assertEquals("Email", RulesLookupManager.getLookupData(validity.lookupKey()).get((Integer) index));
    }

    @Test
    void aMissingListOrValueHasNoIndex() {
        RulesLookupManager.setLookupData("test-list", Arrays.asList("a", "b"));
        // An index is a position in the stored list, so "b" gives 1.
        assertEquals(1, RulesLookupManager.indexOf("test-list", "b"));
        assertEquals(-1, RulesLookupManager.indexOf("test-list", "c"));
        assertEquals(-1, RulesLookupManager.indexOf("no-such-list", "a"));
    }

    @Test
    void everyFactoryIsRegisteredUnderItsOwnName() {
        List<String> names = new ArrayList<>();
        for (ProfilingRuleFactory factory : ServiceLoader.load(ProfilingRuleFactory.class)) {
            names.add(factory.getClass().getAnnotation(Deployable.class).name());
        }
        // A set drops repeated names, so this holds only when the factories bring 13 distinct
        // names.
        assertEquals(13, new HashSet<>(names).size());
    }
}
