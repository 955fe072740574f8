/*
 * Holds memory-collection settings. The constructor replaces an interval of zero or less with 120.
 * The threshold getter returns 0.8 when the stored value is 0.5 or less. Only the background-stop
 * and real-time flags can change after construction.
 */
package com.bytedance.apm6.memory.config;

/**
 * @hide
 */
public final class MemoryConfig {

    private long memoryCollectionInterval;//数据收集间隔
    private boolean isStopWhenBackground;
    private double memoryTopCheckThreshold;//内存使用占比检测阈值
    private boolean isRealTimeMemEnable;
    private boolean isUploadEnable;
    private boolean isApm6SampleEnable;

    public long getMemoryCollectionInterval() {
        return memoryCollectionInterval;
    }

    public boolean isStopWhenBackground() {
        return isStopWhenBackground;
    }

    public boolean isRealTimeMemEnable() {
        return isRealTimeMemEnable;
    }

    public boolean isUploadEnable() {
        return isUploadEnable;
    }

    public boolean isApm6SampleEnable() {
        return isApm6SampleEnable;
    }

    public double getMemoryTopCheckThreshold() {
        // Example: a stored 0.9 is returned as is, while 0.5, 0 or a negative value yields 0.8;
        // toString still prints the raw stored value.
        if (memoryTopCheckThreshold > 0.5) {
            return memoryTopCheckThreshold;
        }
        return 0.8;//默认内存超过80%
    }

    @Override
    public String toString() {
        return "MemoryConfig{"
                + "memoryCollectionInterval=" + memoryCollectionInterval
                + ", memoryTopCheckThreshold=" + memoryTopCheckThreshold
                + ", isStopWhenBackground=" + isStopWhenBackground
                + ", isRealTimeMemEnable=" + isRealTimeMemEnable
                + ", isUploadEnable=" + isUploadEnable
                + ", isApm6SampleEnable=" + isApm6SampleEnable
                + '}';
    }

    public void setRealTimeMemEnable(final boolean isRealTimeMemEnable) {
        this.isRealTimeMemEnable = isRealTimeMemEnable;
    }

    public void setStopWhenBackground(final boolean isStopWhenBackground) {
        this.isStopWhenBackground = isStopWhenBackground;
    }

    /**
     * @hide
     */
    public MemoryConfig(long memoryCollectionInterval,double memoryTopCheckThreshold, boolean isStopWhenBackground, boolean isRealTimeMemEnable, boolean isUploadEnable, boolean isApm6SampleEnable) {
        // For example, 0 or -5 becomes 120; positive values are kept unchanged.
        if (memoryCollectionInterval <= 0) {
            this.memoryCollectionInterval = 120;
        } else {
            this.memoryCollectionInterval = memoryCollectionInterval;
        }
        // Stored without checking; the valid range is applied only when read.
        this.memoryTopCheckThreshold = memoryTopCheckThreshold;
        this.isApm6SampleEnable = isApm6SampleEnable;
        this.isStopWhenBackground = isStopWhenBackground;
        this.isRealTimeMemEnable = isRealTimeMemEnable;
        this.isUploadEnable = isUploadEnable;
    }
}
