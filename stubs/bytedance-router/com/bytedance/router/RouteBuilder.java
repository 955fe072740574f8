package com.bytedance.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.router.listener.error.ErrorReporter;
import com.bytedance.router.listener.error.ErrorType;

import java.io.Serializable;

/**
 * Stand-in for the maker's page router (not served): collects a route's parameters and opens the
 * page that SmartRouter's table names for it. The one-letter members are the names the app's code
 * calls them by.
 */
public class RouteBuilder {
    private static final String TAG = "SmartRouter";
    private final Context context;
    private final String url;
    private final Bundle extras = new Bundle();
    private int flags;

    RouteBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** withParam under the name the homework detail page calls it by. */
    public RouteBuilder putParam(String key, String value) {
        return withParam(key, value);
    }

    public RouteBuilder withParam(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public RouteBuilder withParam(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public RouteBuilder withParam(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public RouteBuilder withParam(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public RouteBuilder withParam(String key, double value) {
        extras.putDouble(key, value);
        return this;
    }

    public RouteBuilder withParam(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public RouteBuilder withParam(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public RouteBuilder withString(String key, String value) {
        return withParam(key, value);
    }

    public RouteBuilder withBoolean(String key, boolean value) {
        return withParam(key, value);
    }

    public RouteBuilder withInt(String key, int value) {
        return withParam(key, value);
    }

    public RouteBuilder withLong(String key, long value) {
        return withParam(key, value);
    }

    public RouteBuilder withDouble(String key, double value) {
        return withParam(key, value);
    }

    public RouteBuilder withSerializable(String key, Serializable value) {
        return withParam(key, value);
    }

    public RouteBuilder addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public RouteBuilder a(String key, Serializable value) {
        return withParam(key, value);
    }

    public RouteBuilder withParam(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    /** Puts a bundle under key (withParam(key, bundle) in the readable API). */
    public RouteBuilder a(String key, Bundle value) {
        return withParam(key, value);
    }

    /** Takes over an intent's extras (an intercepted route's parameters). */
    public RouteBuilder a(Intent intent) {
        return withParam(intent.getExtras());
    }

    public RouteBuilder a(Bundle bundle) {
        return withParam(bundle);
    }

    public boolean a() {
        return open();
    }

    /** Opens the page with a request code, as open(int). */
    public boolean a(int requestCode) {
        return open(requestCode);
    }

    /**
     * The intent for the route's page, or null when the table has no page for it. Query
     * parameters come first, so a parameter set on the builder wins over one in the URL.
     */
    public Intent buildIntent() {
        if (url == null) {
            return null;
        }
        return target(url, params());
    }

    /** The route's parameters as intent extras: the url's query, then the builder's. */
    private Intent params() {
        Intent intent = new Intent();
        int query = url.indexOf('?');
        if (query >= 0) {
            Uri uri = Uri.parse("router:" + key(url) + url.substring(query));
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        intent.putExtras(extras);
        return intent;
    }

    /** The table's key for a url: no query, no scheme ("ep://home" is the page of "//home"). */
    private static String key(String url) {
        int query = url.indexOf('?');
        String key = query < 0 ? url : url.substring(0, query);
        int scheme = key.indexOf("://");
        if (scheme > 0) {
            key = key.substring(scheme + 1);
        }
        return key;
    }

    /** The intent for the page the table names for url, with params' extras; null when none. */
    private Intent target(String url, Intent params) {
        String target = SmartRouter.findTarget(key(url));
        if (target == null) {
            Log.w(TAG, "no page for " + url);
            return null;
        }
        // the page reads its route (scheme, path, query) from the intent's data
        Intent intent = new Intent(params).setClassName(context, target).setData(Uri.parse(url));
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return Router.wrapIntent(intent);
    }

    /**
     * Offers the route to the router's interceptors, then starts the page of its (maybe rewritten)
     * url; a url with no page is reported to the router's error listener as NOTFOUND.
     */
    private boolean start(Integer requestCode) {
        if (url == null) {
            return false;
        }
        c_2 route = new c_2(url, params());
        if (Router.intercept(context, route)) {
            return true;
        }
        Intent intent = target(route.getUrl(), route.getIntent());
        if (intent == null) {
            ErrorReporter.reportError(ErrorType.NOTFOUND, route, "no page for " + route.getUrl());
            return false;
        }
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        return true;
    }

    /** A parameter under the short name the mine page uses. */
    public RouteBuilder with(String key, Serializable value) {
        return withParam(key, value);
    }

    /** Opens the page, as open(). */
    public boolean go() {
        return open();
    }

    public boolean open() {
        return start(null);
    }

    public boolean open(int requestCode) {
        return start(requestCode);
    }
}
