/*
 * Wraps a gesture type config for printing and for checking whether an action id appears in its
 * action id list.
 */
package com.edu.classroom.gesture.model

import edu.drariza.gesture.GestureTypeConfig

class GestureConfigData(val config: GestureTypeConfig) {

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(", remoteconfig=").append(config.toString())
        // Swaps the leading ", " for the prefix, giving ConfigData{remoteconfig=...}.
        return sb.replace(0, 2, "ConfigData{").append('}').toString()
    }

    fun hasActionId(actionId: Int): Boolean {
        for (id in config.gesture_action_id_list) {
            if (id != null && id == actionId) {
                return true
            }
        }
        return false
    }
}
