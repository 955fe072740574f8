package com.bytedance.ep.ebase.flutter.route

import android.content.Context
import com.bytedance.router.a.a_2
import com.bytedance.router.c_2
import com.bytedance.router.j

class FlutterPageRouteInterceptor : a_2 {

    override fun a(routeIntent: c_2?): Boolean {
        if (isHomeRoute(routeIntent)) {
            return true
        }
        if (isFlutterSchemeUrl(routeIntent)) {
            return true
        }
        return false
    }

    override fun a(context: Context?, routeIntent: c_2): Boolean {
        if (isFlutterSchemeUrl(routeIntent)) {
            val route = routeIntent.c().getQueryParameter("url")
            if (route == "/create_order_dialog" || route == "/claim_coupon_dialog") {
                j.a(context, "//transparent_flutter_page")
                        .a("route", route)
                        .a(routeIntent.k())
                        .a()
            } else {
                j.a(context, "//flutter_page")
                        .a("route", route)
                        .a(routeIntent.k())
                        .a()
            }
            return true
        } else if (isHomeRoute(routeIntent)) {
            // A home route is changed in place: its path is set to /home, and pop_until_home_page
            // true and target feed are added to routeIntent.k().
            routeIntent.a("/home")
            routeIntent.k().putExtra("pop_until_home_page", true)
            routeIntent.k().putExtra("target", "feed")
            return false
        }
        // Any route of neither kind also returns true.
        return true
    }

    private fun isHomeRoute(routeIntent: c_2?): Boolean {
        val homePage = "/home"
        // A null intent or a missing route extra gives an empty string, which never equals /home.
        val routeUrl = routeIntent?.k()?.getStringExtra("route") ?: ""
        return homePage == routeUrl
    }

    private fun isFlutterSchemeUrl(routeIntent: c_2?): Boolean {
        return routeIntent?.a()?.startsWith("sslocal://flutter?url=") ?: false
    }
}
