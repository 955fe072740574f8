package com.bytedance.frameworks.baselib.network.a;

/**
 * Stand-in for the maker's network base library (not served): keeps the common params filter
 * config (JSON) the start reads from the app's assets.
 */
public final class d {
    private static final d INSTANCE = new d();
    private String filterConfig;

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    public void a(String config) {
        filterConfig = config;
    }
}
