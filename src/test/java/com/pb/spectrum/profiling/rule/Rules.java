package com.pb.spectrum.profiling.rule;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOptionValue;
import com.pb.spectrum.profiling.rule.common.RulesLookupManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Loads rules as the host does: the factory registered under a name, then init and processValue.
 */
public final class Rules {

    private Rules() {
    }

    public static ProfilingRuleFactory factory(String registeredName) {
        for (ProfilingRuleFactory factory : ServiceLoader.load(ProfilingRuleFactory.class)) {
            if (factory.getClass().getAnnotation(Deployable.class).name().equals(registeredName)) {
                return factory;
            }
        }
        throw new AssertionError("not registered: " + registeredName);
    }

    /** A new rule, initialised on one string column "c" with the given options. */
    public static ProfilingRule start(String registeredName, Map<String, RuleOptionValue> options) throws Exception {
        ProfilingRule rule = factory(registeredName).newInstance();
        rule.init(new RuleContext(Collections.singletonMap("c", "string"), options));
        return rule;
    }

    public static ProfilingRule start(String registeredName) throws Exception {
        return start(registeredName, new HashMap<>());
    }

    /** The outputs written for column "c", or null when the rule wrote none. */
    public static Map<String, Object> run(ProfilingRule rule, String value) throws Exception {
        return rule.processValue(new DataMap(Collections.singletonMap("c", value))).getOutputs().get("c");
    }

    /** The name behind the index that the output holds in the field, from the named lookup list. */
    public static String lookupName(String lookupName, Map<String, Object> output, String field) {
        return RulesLookupManager.getLookupData(lookupName).get((Integer) output.get(field));
    }
}
