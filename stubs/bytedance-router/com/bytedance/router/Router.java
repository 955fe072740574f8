package com.bytedance.router;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the maker's page router (not served): an activity's intent is wrapped once, so that
 * the router can tell the intents it has seen.
 */
public final class Router {
    static final String WRAPPED = "com.bytedance.router.wrapped";

    private Router() {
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

    /** A copy of the intent marked as wrapped. */
    public static Intent wrapIntent(Intent intent) {
        return new Intent(intent).putExtra(WRAPPED, true);
    }
}
