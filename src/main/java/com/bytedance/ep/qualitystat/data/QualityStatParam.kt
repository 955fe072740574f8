/*
 * Joins a base and an extended parameter set with optional raw JSON, delegating both interfaces
 * and serializing everything into one merged JSONObject.
 */
package com.bytedance.ep.qualitystat.data

import com.bytedance.ep.qualitystat.base.QualityStatBuilder
import org.json.JSONObject

class QualityStatParam(
    private val baseParam: BaseParam,
    private val extParam: ExtParam,
    private val jsonParams: JSONObject?
) : BaseParam by baseParam, ExtParam by extParam, FullParam {

    fun getJsonParams(): JSONObject? {
        return jsonParams
    }

    override fun toString(): String {
        return toJsonObject2().toString()
    }

    /**
     * Rebuilt on every call, as toString also does. It merges base, then ext, then jsonParams,
     * which may be null.
     */
    override fun toJsonObject2(): JSONObject {
        return QualityStatBuilder()
            .merge(baseParam.toJsonObject2())
            .merge(extParam.toJsonObject2())
            .merge(getJsonParams(), 1L)
            .build()
    }
}
