/*
 * Holds a single entrance string and converts it to and from a map under the key "entrance", and
 * fromMap returns the same instance so calls can be chained.
 */
package com.bytedance.ep.route_model

import com.bytedance.ep.route_model.base.checkValue

class LogExtra {

    /**
     * 来源
     */
    var entrance: String = ""

    fun toMap(): HashMap<String, Any?> {
        return hashMapOf<String, Any?>().apply {
            this["entrance"] = entrance
        }
    }

    override fun toString(): String {
        return "LogExtra(entrance=${entrance})"
    }

    fun fromMap(map: Map<*, *>?): LogExtra {
        map.checkValue(this, "entrance", true) {
            entrance = it as String
        }
        return this
    }

}
