/*
 * Observable layout numbers for speed, item cap, and scroll and fade durations. Each setter stores
 * the value first, always dispatches a changed event, then a transition event only when the value
 * differs from the old one. Type codes 1001 to 1004 tell watchers which field moved.
 */
package com.bytedance.ep.danmaku.config

class LayoutSettings : Observable2<Int, LayoutSettings>() {
    var speed: Int = 100
        set(value) {
            val old = field
            field = value
            notifyChanged(TYPE_SPEED, this, value)
            if (old != field) {
                notifyTransition(TYPE_SPEED, this, old, value)
            }
        }

    var maxItems: Int = 8000
        set(value) {
            val old = field
            field = value
            notifyChanged(TYPE_MAX_ITEMS, this, value)
            if (old != field) {
                notifyTransition(TYPE_MAX_ITEMS, this, old, value)
            }
        }

    private var lineSpacing: Int = 300

    /**
     * 滚动时间
     */
    var scrollDuration: Int = 7000
        set(value) {
            val old = field
            field = value
            notifyChanged(TYPE_SCROLL_DURATION, this, value)
            if (old != field) {
                notifyTransition(TYPE_SCROLL_DURATION, this, old, value)
            }
        }

    /**
     * 消失时间
     */
    var fadeDuration: Int = 7000
        set(value) {
            val old = field
            field = value
            notifyChanged(TYPE_FADE_DURATION, this, value)
            if (old != field) {
                notifyTransition(TYPE_FADE_DURATION, this, old, value)
            }
        }

    /**
     * Copies the four observed fields through their setters in this order, so watchers get four
     * changed events even when nothing differs. Transitions fire only for changed fields; for
     * example, speed 100 to 150 yields a transition from 100 to 150.
     */
    fun copyFrom(other: LayoutSettings) {
        speed = other.speed
        maxItems = other.maxItems
        scrollDuration = other.scrollDuration
        fadeDuration = other.fadeDuration
    }

    companion object {
        private const val TYPE_SPEED = 1001
        private const val TYPE_MAX_ITEMS = 1002
        private const val TYPE_SCROLL_DURATION = 1003
        private const val TYPE_FADE_DURATION = 1004
    }
}
