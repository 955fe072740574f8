/*
 * Holds JS bridge availability for lego controllers: flushBridge turns it off and isBridgeReady
 * reads its enabled flag, while subclasses supply the bridge and implement showIndex.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.BridgeAvailability

abstract class LegoWebControllerBase {
    abstract val jsBridge: BridgeAvailability

    open fun flushBridge() {
        jsBridge.disable()
    }

    open fun isBridgeReady(): Boolean {
        return jsBridge.isEnabled
    }

    open fun handleType(type: String, interactive: Boolean) {}

    abstract fun showIndex(index: Int, animate: Boolean = false, type: LegoWebPageType? = null)

    /**
     * Any value other than Relay or Together, including null, yields the literal string "null".
     */
    fun pageTypeName(type: LegoWebPageType?): String {
        return when (type) {
            LegoWebPageType.Relay -> "relay"
            LegoWebPageType.Together -> "together"
            else -> "null"
        }
    }
}
