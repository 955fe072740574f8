package com.bytedance.sdk.account.platform.core;

import android.content.Context;

/**
 * Stand-in for the maker's platform sign-in SDK (sign-in is not rebuilt): registers one
 * platform's service with PlatformManager when the app registers it.
 */
public interface PlatformRegistrar<T> {
    void register(Context context);
}
