/*
 * Supplies Fresco memory-cache limits scaled to the app's heap size as reported by
 * ActivityManager. get() builds a new MemoryCacheParams on every call, taking the byte budget from
 * getMemoryCacheSize and the entry and eviction-queue limits from the SDK level.
 */
package com.bytedance.ep.shell.cache;

import android.app.ActivityManager;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsProvider implements Supplier<MemoryCacheParams> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Must not be null, because every unproxied size calculation dereferences it.
     */
    private ActivityManager activityManager;

    @Override // com.facebook.common.internal.Supplier
    public MemoryCacheParams get() {
        return createMemoryCacheParams();
    }

    private int getMemoryCacheSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29157);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A quarter of the app's heap, with fixed sizes for heaps below 32 MB and 64 MB
        int min = Math.min(this.activityManager.getMemoryClass() * 1048576, Integer.MAX_VALUE);
        if (min < 33554432) {
            return 4194304;
        }
        if (min < 67108864) {
            return 6291456;
        }
        // getMemoryClass counts megabytes, so a class of 256 gives 268435456 bytes and returns
        // 67108864, while a class of 48 gives 50331648 and takes the 6291456 branch above.
        return min / 4;
    }

    public MemoryCacheParams createMemoryCacheParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29156);
        if (proxy.isSupported) {
            return (MemoryCacheParams) proxy.result;
        }
        int memoryCacheSize = getMemoryCacheSize();
        // From SDK 21 the cache holds up to 128 entries with an eviction queue a twelfth of the
        // budget, and earlier levels allow 256 entries and an eighth. For example, 67108864 bytes
        // gives 5592405 or 8388608. Eviction-queue entries and single-entry size are left
        // unbounded.
        if (Build.VERSION.SDK_INT >= 21) {
            return new MemoryCacheParams(memoryCacheSize, 128, memoryCacheSize / 12, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
        return new MemoryCacheParams(memoryCacheSize, 256, memoryCacheSize / 8, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public MemoryCacheParamsProvider(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }
}
