package com.bytedance.router;

import android.content.Context;
import android.content.Intent;

import com.bytedance.router.a.a_2;
import com.bytedance.router.listener.error.ErrorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's page router (not served): an activity's intent is wrapped once, so that
 * the router can tell the intents it has seen.
 */
public final class Router {
    static final String WRAPPED = "com.bytedance.router.wrapped";

    private static final List<a_2> interceptors = new ArrayList<>();
    private static ErrorListener errorListener;

    private Router() {
    }

    /** Adds an interceptor; each route is offered to the interceptors in the order they were added. */
    public static synchronized void addInterceptor(a_2 interceptor) {
        interceptors.add(interceptor);
    }

    public static void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public static ErrorListener getErrorListener() {
        return errorListener;
    }

    /** True when an interceptor that wants the route takes it over; the others see it as they left it. */
    static boolean intercept(Context context, c_2 route) {
        List<a_2> list;
        synchronized (Router.class) {
            list = new ArrayList<>(interceptors);
        }
        for (a_2 interceptor : list) {
            if (interceptor.a(route) && interceptor.a(context, route)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWrappedIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra(WRAPPED, false);
    }

    /** The route to the page that the url names; the same as SmartRouter's. */
    public static RouteBuilder buildRoute(Context context, String url) {
        return SmartRouter.buildRoute(context, url);
    }

    /** The route builder under the names the mine page calls it by (create / action). */
    public static RouteBuilder create(Context context, String url) {
        return SmartRouter.buildRoute(context, url);
    }

    public static RouteBuilder action(Context context, String url) {
        return SmartRouter.buildRoute(context, url);
    }

    /** The same builder under the name the homework and lesson pages call it by. */
    public static RouteBuilder build(Context context, String url) {
        return SmartRouter.buildRoute(context, url);
    }

    /** A copy of the intent marked as wrapped. */
    /** The screen's arguments read by type (null arguments read as empty). */
    public static SmartBundle smartBundle(android.os.Bundle arguments) {
        return new SmartBundle(arguments);
    }

    public static Intent wrapIntent(Intent intent) {
        return new Intent(intent).putExtra(WRAPPED, true);
    }
}
