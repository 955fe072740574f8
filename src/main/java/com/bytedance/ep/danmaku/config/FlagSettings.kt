/*
 * Single observable enabled flag: each assignment sends watchers a changed event, plus a
 * transition event only when the value flips.
 */
package com.bytedance.ep.danmaku.config

class FlagSettings : Observable2<Int, FlagSettings>() {
    var isEnabled: Boolean = true
        set(value) {
            val old = field
            field = value
            notifyChanged(TYPE_ENABLED, this, value)
            if (old != field) {
                notifyTransition(TYPE_ENABLED, this, old, value)
            }
        }

    fun copyFrom(other: FlagSettings) {
        isEnabled = other.isEnabled
    }

    companion object {
        private const val TYPE_ENABLED = 1001
    }
}
