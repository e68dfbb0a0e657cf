// Stand-in for the host server's MonitorFactory type.
package com.g1.dcg.server.perfmon;

public class MonitorFactory {

    public static Monitor createMonitor(String name) {
        return new Monitor();
    }
}
