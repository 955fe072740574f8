/*
 * Builds an Intent for a route activity, with fluent setters for the route, view token, dill path
 * and params extras. build() targets the class or class name passed with the constructor's
 * context. build(Context) needs a Class object and uses the context it is given. Fields still null
 * are left out of the intent. The extra keys match the ones DynamicRouteHelper writes.
 */
package com.bytedance.flutter.vessel.route;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;

public class FlutterRouteIntentBuilder {
    private Context context;
    private Class<?> activityClass;
    private String activityClassName;
    private String route;
    private String viewToken;
    private String dynamicDillPath;
    private Serializable params;

    /**
     * Leaves context unset, so only build(Context) fits this constructor.
     */
    public FlutterRouteIntentBuilder() {
    }

    public FlutterRouteIntentBuilder(Context context, String activityClass) {
        this.context = context;
        this.activityClassName = activityClass;
    }

    public FlutterRouteIntentBuilder(Context context, Class<?> activityClass) {
        this.context = context;
        this.activityClass = activityClass;
    }

    public Intent build() {
        // Fails when neither target is set; if both are set, the Class object wins.
        if (activityClass == null && TextUtils.isEmpty(activityClassName)) {
            throw new IllegalArgumentException("Miss Activity Class");
        }
        Intent intent = new Intent();

        if (activityClass != null) {
            // Uses the context from the constructor, so build() needs one of the two-argument
            // constructors.
            intent.setComponent(new ComponentName(context, this.activityClass));
        } else if (!TextUtils.isEmpty(activityClassName)) {
            intent.setComponent(new ComponentName(context, this.activityClassName));
        }

        // Only null is skipped, so an empty route or token is still put, unlike
        // DynamicRouteHelper, which skips empty values.
        if (route != null) {
            intent.putExtra("route", route);
        }
        if (viewToken != null) {
            intent.putExtra("viewToken", viewToken);
        }
        if (dynamicDillPath != null) {
            intent.putExtra("package_dill_path", dynamicDillPath);
        }
        if (params != null) {
            intent.putExtra("params", params);
        }
        return intent;
    }

    public FlutterRouteIntentBuilder setClass(Class<?> activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    public FlutterRouteIntentBuilder setDynamicDillPath(String dynamicDillPath) {
        this.dynamicDillPath = dynamicDillPath;
        return this;
    }

    public FlutterRouteIntentBuilder setParams(Serializable params) {
        this.params = params;
        return this;
    }

    public FlutterRouteIntentBuilder setRoute(String route) {
        this.route = route;
        return this;
    }

    public FlutterRouteIntentBuilder setViewToken(String viewToken) {
        this.viewToken = viewToken;
        return this;
    }

    /**
     * Ignores activityClassName and the stored context, so a builder set up with only a class name
     * throws here.
     */
    public Intent build(Context context) {
        if (activityClass == null) {
            throw new IllegalArgumentException("Miss Activity Class");
        }
        Intent intent = new Intent(context, this.activityClass);
        if (route != null) {
            intent.putExtra("route", route);
        }
        if (viewToken != null) {
            intent.putExtra("viewToken", viewToken);
        }
        if (dynamicDillPath != null) {
            intent.putExtra("package_dill_path", dynamicDillPath);
        }
        if (params != null) {
            intent.putExtra("params", params);
        }
        return intent;
    }

}
