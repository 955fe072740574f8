/*
 * Copies a map into a JSONObject; entries that put() rejects are logged and skipped.
 */
package com.bytedance.ep.uikit.base

import org.json.JSONException
import org.json.JSONObject

fun Map<String, Any?>.toJson(): JSONObject {
    val jObj = JSONObject()
    for ((key, value) in this) {
        try {
            jObj.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    return jObj
}
