package com.pb.spectrum.profiling.rule.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the named lookup lists that rules register. A rule writes a value's index in its list, and
 * the host turns the index back into the name through the aggregator's lookupKey.
 */
public class RulesLookupManager {

    private static final Map<String, List<String>> lookupData = new ConcurrentHashMap<>();

    /**
     * Registers a copy of the list under the name, replacing any earlier list.
     */
    public static void setLookupData(String lookupName, List<String> values) {
        lookupData.put(lookupName, Collections.unmodifiableList(new ArrayList<>(values)));
    }

    /**
     * Returns null when no list is registered under the name.
     */
    public static List<String> getLookupData(String lookupName) {
        return lookupData.get(lookupName);
    }

    /**
     * Returns the value's position in the named list, or -1 when the list or the value is missing.
     */
    public static int indexOf(String lookupName, String value) {
        List<String> values = lookupData.get(lookupName);
        return values == null ? -1 : values.indexOf(value);
    }
}
