package com.bytedance.flutter.vessel.utils;

/**
 * Names a page's route uniquely, so two pages of one route stay apart on the Dart side.
 */
public final class RouteUtils {
    private RouteUtils() {
    }

    public static String getUniqueRouteName(String route, Object page) {
        if (route == null) {
            return null;
        }
        return route + "#" + System.identityHashCode(page);
    }
}
