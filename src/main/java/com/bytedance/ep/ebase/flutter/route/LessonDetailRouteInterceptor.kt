/*
 * Handles routes whose routeIntent.a() string contains detail/lesson_detail. If native goods
 * detail is not enabled, the schema from routeIntent.f() is opened through RouterUtils with the
 * extras as a map, and true is returned. Native goods detail counts as not enabled when
 * ITradeService is absent. Otherwise, or when context is null, false is returned.
 */
package com.bytedance.ep.ebase.flutter.route

import android.content.Context
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.i_trade.ITradeService
import com.bytedance.ep.utils.toMap
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.a.a_2
import com.bytedance.router.c_2

class LessonDetailRouteInterceptor : a_2 {

    override fun a(routeIntent: c_2?): Boolean {
        if (isLessonDetailUrl(routeIntent)) {
            return true
        }
        return false
    }

    override fun a(context: Context?, routeIntent: c_2): Boolean {
        if (isLessonDetailUrl(routeIntent) && context != null) {
            if (!isGoodsDetailNativeEnabled()) {
                RouterUtils.openSchema(context, routeIntent.f(), routeIntent.k().extras?.toMap())
                return true
            }
        }
        return false
    }

    private fun isGoodsDetailNativeEnabled(): Boolean {
        return ServiceManager.getService(ITradeService::class.java)?.enableGoodsDetailNative() ?: false
    }

    private fun isLessonDetailUrl(routeIntent: c_2?): Boolean {
        return routeIntent?.a()?.contains("detail/lesson_detail") ?: false
    }
}
