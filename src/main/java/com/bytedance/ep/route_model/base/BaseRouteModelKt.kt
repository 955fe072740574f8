/*
 * Moves route models between screens and JSON. applyExtras copies a model's buildRouteMap output
 * into a SmartRouter route, which is then opened directly, opened with a request code, or launched
 * through the activity's result helper. On the reading side, checkValue validates single map
 * entries, and fromJson and fromJsonArray turn JSON text into plain HashMaps that transform
 * callbacks can read.
 */
package com.bytedance.ep.route_model.base

import android.content.Context
import androidx.activity.result.ActivityResult
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.router.RouteBuilder as SmartRoute
import com.bytedance.router.SmartRouter
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

private const val TAG_ROUTE_MODEL = "log_tag_route_model"

/**
 * Reads [key] from [map] and hands the value to [passed]. A missing required value is logged
 * (and thrown in local test builds); a missing optional key is skipped.
 */
fun Map<*, *>?.checkValue(
    obj: Any, key: String, required: Boolean,
    passed: (value: Any?) -> Unit
) {
    // JSONObject.NULL, which fromJson leaves in its maps, is turned into null here, so a required
    // key holding JSON null counts as missing.
    val value = this?.get(key)?.run { takeIf { it != JSONObject.NULL } }
    if (required) {
        if (value == null) {
            AppLogger.error(
                TAG_ROUTE_MODEL, "BaseRouteModel.kt -> checkValue -> " +
                        "Missing required route param '$key' of ${obj.javaClass.simpleName}"
            )
            if (ChannelUtil.isLocalTest()) {
                throw RouteModelException(
                    "The route param '$key' of ${obj.javaClass.simpleName} is required."
                )
            } else {
                // Outside local test builds, a missing required value is only logged, and passed
                // is not called.
                return
            }
        }
    } else {
        // An optional key that is present is passed even when its value is null or JSON null, so
        // passed(null) runs; a null map skips every optional key.
        if (!(this?.containsKey(key) == true)) {
            return
        }
    }
    passed(value)
}

fun RouteModel<*>.open(context: Context?) {
    // A null context makes the call a silent no-op.
    context ?: return
    AppLogger.debug(
        TAG_ROUTE_MODEL, "BaseRouteModel.open(context) -> " +
                "Jump to '${getSchema()}' with route model: $this"
    )
    SmartRouter.buildRoute(context, getSchema()).applyExtras(this).open()
}

fun RouteModel<*>.open(context: Context?, requestCode: Int) {
    context ?: return
    AppLogger.debug(
        TAG_ROUTE_MODEL, "BaseRouteModel.open(context, requestCode) -> " +
                "Jump to '${getSchema()}' with route model: $this"
    )
    SmartRouter.buildRoute(context, getSchema()).applyExtras(this).open(requestCode)
}

fun RouteModel<*>.launchForResult(
    activity: BaseActivity,
    onResult: ((ActivityResult) -> Unit)
) {
    AppLogger.debug(
        TAG_ROUTE_MODEL,
        "BaseRouteModel.launchForResult -> Jump to '${getSchema()}' with route model: $this"
    )
    val intent = SmartRouter.buildRoute(activity, getSchema())
        .applyExtras(this)
        .buildIntent()
    // The intent is built rather than opened so that the result comes back through the activity's
    // result helper to onResult.
    activity.activityResultHelper.launch(intent) {
        onResult(it)
    }
}

/** Copies every supported value of the route model's map into the route as a parameter. */
fun SmartRoute.applyExtras(routeModel: RouteModel<*>) = this.apply {
    // Order matters: boxed Int, Long, Double, String and Boolean are also Serializable, so the
    // typed overloads are tried first. Null values and other types, such as Float, are skipped
    // silently, while the extras HashMap goes through as Serializable.
    routeModel.buildRouteMap().forEach { entry ->
        when (entry.value) {
            is Int -> withParam(entry.key, entry.value as Int)
            is Long -> withParam(entry.key, entry.value as Long)
            is Double -> withParam(entry.key, entry.value as Double)
            is String -> withParam(entry.key, entry.value as String)
            is Boolean -> withParam(entry.key, entry.value as Boolean)
            is Serializable -> withParam(entry.key, entry.value as Serializable)
        }
    }
}

fun <T> T.toJson(transform: (T) -> Map<*, *>): String {
    return JSONObject(transform(this)).toString()
}

fun <T> String.fromJson(transform: (Map<*, *>) -> T): T {
    // Values are copied as opt returns them, so nested objects stay JSONObject or JSONArray rather
    // than becoming Map.
    return JSONObject(this).let { jsonObject ->
        transform(HashMap<String, Any>().apply {
            jsonObject.keys().forEach { key ->
                put(key, jsonObject.opt(key))
            }
        })
    }
}

fun <T> List<T>.toJsonArray(transform: (T) -> Map<*, *>): String {
    return JSONArray(map { transform(it) }).toString()
}

fun <T> String.fromJsonArray(transform: (Map<*, *>) -> T): List<T> {
    return JSONArray(this).let { jsonArray ->
        val list = mutableListOf<T>()
        // Elements that are not objects make optJSONObject return null and are dropped, so an
        // array of two objects and one number yields a two-item list.
        for (i in 0 until jsonArray.length()) {
            val jsonObject = try {
                jsonArray.optJSONObject(i)
            } catch (ignore: Exception) {
                null
            }
            jsonObject?.let {
                list.add(transform(HashMap<String, Any>().apply {
                    jsonObject.keys().forEach { key ->
                        put(key, jsonObject.opt(key))
                    }
                }))
            }
        }
        list
    }
}
