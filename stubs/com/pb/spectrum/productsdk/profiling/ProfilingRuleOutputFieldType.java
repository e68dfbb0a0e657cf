// Stand-in for the host server's ProfilingRuleOutputFieldType type.
package com.pb.spectrum.productsdk.profiling;

public enum ProfilingRuleOutputFieldType {
    Integer, String
}
