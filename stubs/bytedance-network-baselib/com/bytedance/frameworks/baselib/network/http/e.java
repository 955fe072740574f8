package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

/**
 * Stand-in for the maker's network base library (not served): adds the app's common request
 * parameters to a map. They come from the maker's app-log SDK, which is not part of this build, so
 * there are none to add.
 */
public final class e {
    private e() {
    }

    public static void a(Map<String, String> params, boolean isApi) {
    }
}
