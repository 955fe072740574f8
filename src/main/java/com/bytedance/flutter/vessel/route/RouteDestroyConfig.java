/*
 * Immutable holder of one retain time in milliseconds, with two shared default instances.
 */
package com.bytedance.flutter.vessel.route;

import android.text.format.DateUtils;

/**
 * 透传的destroy参数
 * 用于销毁FlutterView相关
 *
 */
public class RouteDestroyConfig {

    /**
     * 10 × 1000 = 10000 ms.
     */
    public static RouteDestroyConfig DEFAULT_CONFIG = new RouteDestroyConfig(10 * DateUtils.SECOND_IN_MILLIS);

    /**
     * 1000 ms, a tenth of DEFAULT_CONFIG.
     */
    public static RouteDestroyConfig DEFAULT_SPAWN_CONFIG = new RouteDestroyConfig(DateUtils.SECOND_IN_MILLIS);

    private final long retainTimeMillis;

    public RouteDestroyConfig(long retainTimeMillis) {
        this.retainTimeMillis = retainTimeMillis;
    }

    public long getRetainTimeMillis() {
        return retainTimeMillis;
    }
}
