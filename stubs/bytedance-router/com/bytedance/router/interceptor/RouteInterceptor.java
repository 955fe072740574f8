package com.bytedance.router.interceptor;

import android.content.Context;

import com.bytedance.router.RouteInfo;
import com.bytedance.router.a.a_2;
import com.bytedance.router.c_2;

/**
 * Stand-in for the maker's page router (not served): the route interceptor under its plain names;
 * shouldIntercept tells whether it wants the route, onIntercept handles it (true: taken over).
 */
public interface RouteInterceptor extends a_2 {
    boolean shouldIntercept(RouteInfo routeInfo);

    boolean onIntercept(Context context, RouteInfo routeInfo);

    @Override
    default boolean a(c_2 route) {
        return shouldIntercept(route);
    }

    @Override
    default boolean a(Context context, c_2 route) {
        return onIntercept(context, route);
    }
}
