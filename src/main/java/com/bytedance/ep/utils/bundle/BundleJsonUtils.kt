/*
 * Converts Bundles to maps and merges JSON objects key by key.
 */
package com.bytedance.ep.utils.bundle

import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject

object BundleJsonUtils {
    /**
     * A null bundle yields an empty map.
     */
    fun bundleToMap(bundle: Bundle?): Map<String, Any?> {
        val result = hashMapOf<String, Any?>()
        bundle?.keySet()?.forEach {
            result[it] = bundle.get(it)
        }
        return result
    }

    @Throws(JSONException::class)
    fun mergeJson(vararg jsonObjects: JSONObject?): JSONObject {
        val result = JSONObject()
        jsonObjects.forEach { jsonObject ->
            if (jsonObject == null) {
                return@forEach
            }
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = jsonObject.opt(key)
                result.put(key, value)
            }
        }
        return result
    }
}
