package com.bytedance.ep.route_model

import android.content.Intent
import com.bytedance.ep.utils.toMap

/**
 * What a route hands the page it opens, read from the page's intent: the logger extras that the
 * opener put under "loggerExtraKey" (a map, see [CollectionRouteModel]).
 */
class RouteData private constructor(val logExtra: LogExtras?) {

    class LogExtras(val params: HashMap<String, Any>?)

    companion object {
        fun parse(intent: Intent?): RouteData {
            val map = intent?.extras?.toMap()?.get("loggerExtraKey") as? Map<*, *>
            val params = map?.let {
                HashMap<String, Any>().apply {
                    it.forEach { (key, value) -> if (key is String && value != null) put(key, value) }
                }
            }
            return RouteData(params?.let { LogExtras(it) })
        }
    }
}
