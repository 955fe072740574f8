package com.bytedance.apm.traffic.config;

/**
 * Supplies the current TrafficConfig to whoever asks for it.
 */
public interface TrafficConfigProvider {
    TrafficConfig getConfig();
}
