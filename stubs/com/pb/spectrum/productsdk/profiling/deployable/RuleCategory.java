// Stand-in for the host server's RuleCategory type.
package com.pb.spectrum.productsdk.profiling.deployable;

public enum RuleCategory {
    CONFIG, SEMANTIC
}
