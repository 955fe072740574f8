package com.bytedance.router.a;

import android.content.Context;

import com.bytedance.router.c_2;

/**
 * Stand-in for the maker's page router (not served): a route interceptor, under the name the app's
 * code implements. a(route) tells whether it wants the route; a(context, route) then handles it and
 * returns true when the route is taken over (the router opens nothing more).
 */
public interface a_2 {
    boolean a(c_2 route);

    boolean a(Context context, c_2 route);
}
