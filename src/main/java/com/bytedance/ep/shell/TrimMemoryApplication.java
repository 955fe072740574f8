/*
 * Application base class that, on system memory-trim callbacks, releases image memory through
 * MemoryTrimRegistry and Fresco. This happens only when imageTrimEnabled is set and
 * isTrimImageMemory() returns true. Both default to off, so a subclass must enable both.
 */
package com.bytedance.ep.shell;

import android.app.Application;

import com.bytedance.ep.shell.cache.MemoryTrimRegistry;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.common.memory.MemoryTrimType;
import com.ss.android.agilelogger.ALog;

public abstract class TrimMemoryApplication extends Application {
    static final String TAG = "d";
    public static ChangeQuickRedirect patchRedirect;
    protected boolean imageTrimEnabled = false;

    /**
     * Returns false here, so no image trimming happens unless a subclass overrides it.
     */
    public boolean isTrimImageMemory() {
        return false;
    }

    @Override
    public void onTrimMemory(int level) {
        if (PatchProxy.proxy(new Object[]{new Integer(level)}, this, patchRedirect, false, 29064).isSupported) {
            return;
        }
        // The superclass handler runs before either gate, so its work does not depend on the
        // image-trim settings.
        super.onTrimMemory(level);
        if (!imageTrimEnabled) {
            return;
        }
        boolean isTrimImageMemory = isTrimImageMemory();
        ALog.i(TAG, "isTrimImageMemory = " + isTrimImageMemory);
        if (isTrimImageMemory) {
            // Only levels 5, 10, 20 and 40 map to a MemoryTrimType; any other level trims nothing
            // here. A level of 60 or more also clears Fresco's memory caches, so 80 clears caches
            // without any trim type, and a failure while clearing is ignored.
            if (20 == level) {
                MemoryTrimRegistry.getInstance().trim(MemoryTrimType.OnAppBackgrounded);
            } else if (5 == level) {
                MemoryTrimRegistry.getInstance().trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
            } else if (10 == level) {
                MemoryTrimRegistry.getInstance().trim(MemoryTrimType.OnCloseToDalvikHeapLimit);
            } else if (40 == level) {
                MemoryTrimRegistry.getInstance().trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
            }
            if (level >= 60) {
                try {
                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
                } catch (Exception e) {
                }
            }
        }
    }
}
