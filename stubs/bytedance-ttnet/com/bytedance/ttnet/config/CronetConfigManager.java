package com.bytedance.ttnet.config;

import android.content.Context;

/**
 * Stand-in for the maker's network stack (not served): its Cronet switch; the kernel is not part
 * of this build, so it is never open.
 */
public final class CronetConfigManager {
    private static final CronetConfigManager INSTANCE = new CronetConfigManager();

    private CronetConfigManager() {
    }

    public static CronetConfigManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isCronetOpen() {
        return false;
    }
}
