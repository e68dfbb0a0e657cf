// Stand-in for the host server's ProfilingRuleProcessingException type.
package com.pb.spectrum.productsdk.profiling;

public class ProfilingRuleProcessingException extends Exception {

    public ProfilingRuleProcessingException(Throwable cause) {
        super(cause);
    }
}
