/*
 * Checks that the email rule flags an address with 0 in "Email" and writes its domain to
 * "DomainName". It rejects plain text and a domain ending in a dot, reads only string columns, and
 * skips null values.
 */
package com.pb.spectrum.profiling.rule.algorithm.email;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.profiling.rule.Rules;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class EmailCountRuleTest {

    @Test
    void flagsEmailsAndCountsTheirDomains() throws Exception {
        ProfilingRule rule = Rules.start("Prof_Email_Analysis");
        Map<String, Object> output = Rules.run(rule, "alice@example.com");
        assertEquals(0, output.get("Email"));
        assertEquals("example.com", output.get("DomainName"));
        assertNull(Rules.run(rule, "not an email"));
        assertNull(Rules.run(rule, "a@b."));
    }

    @Test
    void readsOnlyStringColumnsAndSkipsNulls() throws Exception {
        ProfilingRule rule = Rules.factory("Prof_Email_Analysis").newInstance();
        Map<String, String> schema = new LinkedHashMap<>();
        schema.put("mail", "string");
        schema.put("count", "integer");
        // Of one string and one integer column, init declares output fields for only one column.
        assertEquals(1, rule.init(new RuleContext(schema, new HashMap<>())).getOutputFields().size());
        Map<String, Object> row = new HashMap<>();
        // The string column holds null and the integer column holds an address. An empty result
        // shows that the null is skipped and that the integer column is never read.
        row.put("mail", null);
        row.put("count", "bob@example.com");
        assertEquals(0, rule.processValue(new DataMap(row)).getOutputs().size());
    }
}
