package com.bytedance.helios.statichook.config;

import com.bytedance.helios.statichook.api.ApiHook;

/**
 * Stand-in for part of the maker's privacy SDK (helios), which is not served: the table of the
 * hooks attached to each hooked API. The SDK's runtime, which attaches hooks, is not rebuilt, so
 * no API has hooks and every guarded call runs its own body.
 */
public final class ApiHookConfig {
    private static final ApiHook[] NO_HOOKS = new ApiHook[0];

    private ApiHookConfig() {
    }

    public static ApiHook[] getHooksForId(int hookId) {
        return NO_HOOKS;
    }
}
