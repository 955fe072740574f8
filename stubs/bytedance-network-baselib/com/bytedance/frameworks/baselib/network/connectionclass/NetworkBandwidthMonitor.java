package com.bytedance.frameworks.baselib.network.connectionclass;

/**
 * Stand-in for the maker's network base library (not served): its bandwidth estimate, made from
 * the Cronet kernel's samples; there is no kernel here, so there is no estimate (-1).
 */
public final class NetworkBandwidthMonitor {
    private static final NetworkBandwidthMonitor INSTANCE = new NetworkBandwidthMonitor();

    private NetworkBandwidthMonitor() {
    }

    public static NetworkBandwidthMonitor getInstance() {
        return INSTANCE;
    }

    public double getBandwidth() {
        return -1;
    }
}
