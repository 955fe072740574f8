package com.bytedance.ep.qualitystat.util

import org.json.JSONArray

object JsonArrayUtils {

    /**
     * Each entry of the array as a string, in order.
     */
    fun toStringList(array: JSONArray): List<String> {
        val list = ArrayList<String>(array.length())
        for (i in 0 until array.length()) {
            list.add(array.optString(i))
        }
        return list
    }
}
