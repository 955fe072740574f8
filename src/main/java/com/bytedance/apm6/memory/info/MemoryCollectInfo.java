/*
 * Plain mutable record of one memory sample: GC counts and times, a background flag, PSS and heap
 * sizes, and a threshold flag. It has no logic; fields stay 0 or false until a caller fills them.
 * toString prints every field.
 */
package com.bytedance.apm6.memory.info;

public class MemoryCollectInfo {
    public long gcCount;
    public long gcTime;
    public long blockingGcCount;
    public long blockingGcTime;
    public boolean isBackground;
    //此为内存报告基本数据
    public long nativePss;
    public long totalPss;
    public long javaUsedMemory;
    public long dalvikUsedSize;
    public long graphics;
    public long vmSize;

    /**
     * Not computed here; whatever fills the sample sets it.
     */
    public  boolean isMemoryReachTop ;

    @Override
    public String toString() {
        return "MemoryCollectInfo{"
                + "gcCount=" + gcCount
                + ", gcTime=" + gcTime
                + ", blockingGcCount=" + blockingGcCount
                + ", blockingGcTime=" + blockingGcTime
                + ", background=" + isBackground
                + ", nativePss=" + nativePss
                + ", totalPss=" + totalPss
                + ", javaUsedMemory=" + javaUsedMemory
                + ", dalvikUsedSize=" + dalvikUsedSize
                + ", graphics=" + graphics
                + ", vmSize=" + vmSize
                + ", isMemoryReachTop=" + isMemoryReachTop
                + '}';
    }
}
