/*
 * Holds four nullable logging strings and copies them to and from a map whose snake_case keys are
 * the same in both directions, so passing the output of toMap to fromMap restores every field.
 */
package com.bytedance.ep.route_model

import com.bytedance.ep.route_model.base.checkValue

class LoggerExtraKey {

    var enterFrom: String? = null

    var source: String? = null

    var sourceTab: String? = null

    var sourceScene: String? = null

    override fun toString(): String {
        return "LoggerExtraKey(enter_from=${enterFrom}, source=${source}, source_tab=${sourceTab}, source_scene=${sourceScene})"
    }

    fun toMap(): HashMap<String, Any?> {
        return hashMapOf<String, Any?>().apply {
            this["enter_from"] = enterFrom
            this["source"] = source
            this["source_tab"] = sourceTab
            this["source_scene"] = sourceScene
        }
    }

    fun fromMap(map: Map<*, *>?): LoggerExtraKey {
        map.checkValue(this, "enter_from", false) {
            // Each value is cast to a nullable String, so a null entry sets the field to null and
            // a non-string value makes the cast throw.
            enterFrom = it as String?
        }
        map.checkValue(this, "source", false) {
            source = it as String?
        }
        map.checkValue(this, "source_tab", false) {
            sourceTab = it as String?
        }
        map.checkValue(this, "source_scene", false) {
            sourceScene = it as String?
        }
        return this
    }

}
