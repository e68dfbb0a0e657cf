// Stand-in for the host server's DataMap type: one input row, field name to value.
package com.g1.dcg.stage;

import java.util.Map;

public class DataMap {

    private final Map<String, Object> values;

    public DataMap(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String name) {
        return values.get(name);
    }
}
