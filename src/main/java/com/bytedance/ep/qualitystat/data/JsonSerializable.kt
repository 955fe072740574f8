package com.bytedance.ep.qualitystat.data

import org.json.JSONObject

/**
 * A quality-stat object that writes itself out as JSON.
 */
interface JsonSerializable {
    fun toJson(): JSONObject
}
