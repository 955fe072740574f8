/*
 * Recursively converts org.json values into plain Kotlin maps and lists. toMap converts nested
 * objects and arrays, while toList converts only nested objects and keeps nested arrays as
 * JSONArray.
 */
package com.bytedance.ep.m_web.json

import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.toList(): List<Any> {
    val list = mutableListOf<Any>()
    for (i in 0 until this.length()) {
        val value = try {
            this.opt(i)
        } catch (e: Exception) {
            null
        }
        // An element that comes back as null is skipped, so the list can be shorter than the
        // array. JSONObject.NULL is not Kotlin null, so it is kept.
        value?.let {
            if (it is JSONObject) {
                list.add(it.toMap())
            } else {
                list.add(it)
            }
        }
    }
    return list
}

fun JSONObject.toMap(): Map<String, Any> {
    val map = hashMapOf<String, Any>()
    this.keys().forEach { key ->
        val value = this.opt(key)
        // Each key maps to its converted value; scalars and JSONObject.NULL pass through
        // unchanged.
        map[key] = when (value) {
            is JSONObject -> value.toMap()
            is JSONArray -> value.toList()
            else -> value
        }
    }
    return map
}
