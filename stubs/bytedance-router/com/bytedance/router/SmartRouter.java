package com.bytedance.router;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's page router (not served): a route "//path?query" opens the activity that
 * the app's generated table (com.bytedance.router.mapping.SmartRouter$$Mapping) names for "//path",
 * with the query and the builder's parameters as intent extras.
 */
public final class SmartRouter {
    private static final String MAPPING = "com.bytedance.router.mapping.SmartRouter$$Mapping";
    private static Map<String, String> routes;

    private SmartRouter() {
    }

    public static RouteBuilder buildRoute(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    /** The activity class name for a route key, or null when no page is registered for it. */
    static synchronized String findTarget(String routeKey) {
        if (routes == null) {
            routes = new HashMap<>();
            try {
                Object mapping = Class.forName(MAPPING).getDeclaredConstructor().newInstance();
                ((IMappingInitializer) mapping).init(routes);
            } catch (ReflectiveOperationException | ClassCastException e) {
                // No table built: no route opens.
            }
        }
        return routes.get(routeKey);
    }
}
