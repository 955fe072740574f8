package com.bytedance.apm6.cpu;

/**
 * Stand-in for the maker's APM CPU monitor (not served): its sampler is not part of this build, so
 * it has no reading (-1) and callers use their own measurement.
 */
public class ApmCpuManager {
    private ApmCpuManager() {
    }

    public double getCpuRate() {
        return -1.0;
    }

    public double getCpuSpeed() {
        return -1.0;
    }
}
