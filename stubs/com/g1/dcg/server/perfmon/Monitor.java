// Stand-in for the host server's performance monitor; the host's timings are not kept here.
package com.g1.dcg.server.perfmon;

public class Monitor {

    public void start() {
    }

    public void stop() {
    }
}
