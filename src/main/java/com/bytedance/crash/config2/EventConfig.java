/*
 * Samples services by membership in a fixed set; a null set rejects every service.
 */
package com.bytedance.crash.config2;

import java.util.Set;

public class EventConfig {

    private Set<String> sampledServices;
    private boolean allSampled;

    public EventConfig(Set<String> sampledServices) {
        this.sampledServices = sampledServices;
    }

    public boolean isSampled(String serviceName) {
        // allSampled is private and is not assigned in this class, so the set alone decides.
        if (allSampled) {
            return true;
        }

        return sampledServices != null && sampledServices.contains(serviceName);
    }

    @Override
    public String toString() {
        return "EventConfig{" +
                "sampledService=" + sampledServices +
                ", isAllSample=" + allSampled +
                '}';
    }
}
