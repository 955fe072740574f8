/*
 * Reports the device's total memory from an ActivityManager.MemoryInfo by forwarding to an
 * implementation chosen once at class load: one reads totalMem and the other returns 0.
 */
package com.bytedance.common.compat;

import android.app.ActivityManager;
import android.os.Build;

public class MemoryUtils {

    public static long getTotalMem(ActivityManager.MemoryInfo memoryInfo) {
        return impl.getTotalMem(memoryInfo);
    }

    private static MemoryBase impl = null;

    static {
        // MemoryInfo.totalMem exists from SDK 16; on SDK 15 the base class is used, so getTotalMem
        // returns 0 instead of a size.
        if (Build.VERSION.SDK_INT >= 16) {
            impl = new MemoryApi16();
        } else {
            impl = new MemoryBase();
        }
    }

    private static class MemoryBase {
        public long getTotalMem(ActivityManager.MemoryInfo memoryInfo) {
            return 0;
        }
    }

    private static class MemoryApi16 extends MemoryBase {
        @Override
        public long getTotalMem(ActivityManager.MemoryInfo memoryInfo) {
            return memoryInfo.totalMem;
        }
    }

}
