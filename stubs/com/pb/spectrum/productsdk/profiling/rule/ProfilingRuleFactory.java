// Stand-in for the host server's ProfilingRuleFactory type; the host finds factories through
// java.util.ServiceLoader.
package com.pb.spectrum.productsdk.profiling.rule;

public interface ProfilingRuleFactory {

    ProfilingRule newInstance();
}
