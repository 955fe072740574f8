/*
 * Holds observable danmaku on/off switches. Every assignment to visible, muted or locked
 * dispatches a changed event. A transition event with the old and new values follows only when the
 * value differs. isPaused has a plain setter, so it never notifies.
 */
package com.bytedance.ep.danmaku.config

class DanmakuSwitches : Observable2<Int, DanmakuSwitches>() {
    var isVisible: Boolean = true
        set(value) {
            val old = field
            field = value
            notifyChanged(TYPE_VISIBLE, this, value)
            if (old != field) {
                notifyTransition(TYPE_VISIBLE, this, old, value)
            }
        }

    var isMuted: Boolean = false
        set(value) {
            val old = field
            field = value
            notifyChanged(TYPE_MUTED, this, value)
            if (old != field) {
                notifyTransition(TYPE_MUTED, this, old, value)
            }
        }

    var isPaused: Boolean = false

    var isLocked: Boolean = false
        set(value) {
            val old = field
            field = value
            notifyChanged(TYPE_LOCKED, this, value)
            if (old != field) {
                notifyTransition(TYPE_LOCKED, this, old, value)
            }
        }

    /**
     * Assigns through the setters, so each observed switch fires a changed event and, if
     * different, a transition; isPaused is copied silently.
     */
    fun copyFrom(other: DanmakuSwitches) {
        isVisible = other.isVisible
        isMuted = other.isMuted
        isLocked = other.isLocked
        isPaused = other.isPaused
    }

    companion object {
        private const val TYPE_VISIBLE = 1001
        private const val TYPE_MUTED = 1002
        private const val TYPE_LOCKED = 1004
    }
}
