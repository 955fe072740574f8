/*
 * Wraps JSON report settings behind the QualityStatConfig interface and writes them back out. The
 * companion builds instances from a JSONObject or JSONArray; the private implementation keeps the
 * raw object and re-reads its key on every property access, so nothing is checked at creation.
 * describe and toJson use only the interface properties.
 */
package com.bytedance.ep.qualitystat.config

import com.bytedance.ep.qualitystat.data.JsonSerializable
import com.bytedance.ep.qualitystat.util.JsonArrayUtils
import org.json.JSONArray
import org.json.JSONObject

interface QualityStatConfig : JsonSerializable {
    companion object {
        fun create(config: JSONObject): QualityStatConfig {
            return JsonQualityStatConfig(config)
        }

        /**
         * Returns a new list with one config per object entry, in array order; an empty array
         * gives an immutable empty list.
         */
        fun createList(configList: JSONArray): List<QualityStatConfig> {
            if (configList.length() == 0) return emptyList<QualityStatConfig>()

            val list = arrayListOf<QualityStatConfig>()
            for (i in 0 until configList.length()) {
                // Entries that are not JSON objects are skipped
                list.add(create(configList.optJSONObject(i) ?: continue))
            }
            return list
        }

        private class JsonQualityStatConfig(private val config: JSONObject) : QualityStatConfig {
            /**
             * getJSONArray throws JSONException on access if "sub_scene" is missing or not an
             * array; toSet drops duplicates and keeps first-seen order.
             */
            override val subScenes: Set<String>
                get() = JsonArrayUtils.toStringList(config.getJSONArray("sub_scene")).toSet()

            /**
             * Absent keys fall back to these defaults, unlike the two array properties.
             */
            override val reportPlatform: String
                get() = config.optString("report_platform", "tea")

            override val reportEventName: String
                get() = config.optString("report_event_name", "tt_quality_abtest")

            override val tileExtra: Int
                get() = config.optInt("tile_extra", 1)

            /**
             * Same rule as subScenes: a missing "sampling_did" throws here.
             */
            override val samplingDids: Set<String>
                get() = JsonArrayUtils.toStringList(config.getJSONArray("sampling_did")).toSet()
        }
    }

    val subScenes: Set<String>

    val reportPlatform: String

    val reportEventName: String

    val tileExtra: Int

    /**
     * 指定上报的did列表
     */
    val samplingDids: Set<String>

    fun describe(): String {
        return "subScene:${subScenes}, reportPlatform:${reportPlatform}, reportEventName:${reportEventName}, tileExtra:${tileExtra}, samplingDid:${samplingDids}"
    }

    /**
     * Arrays are written as JSONArray, so the output matches the input shape.
     */
    override fun toJson(): JSONObject {
        // For a JSON-backed config lacking either array key, this throws while reading the
        // properties.
        return JSONObject().also {
            it.putOpt("sub_scene", JSONArray(subScenes))
            it.putOpt("report_platform", reportPlatform)
            it.putOpt("report_event_name", reportEventName)
            it.putOpt("tile_extra", tileExtra)
            it.putOpt("sampling_did", JSONArray(samplingDids))
        }
    }
}
