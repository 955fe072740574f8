package com.bytedance.ep.danmaku.config

class DanmakuFilter : Observable2<Int, DanmakuFilter>() {

    var filter: Rule? = null
        set(value) {
            val old = field
            field = value
            // notifyChanged fires on every assignment, even with an unchanged value;
            // notifyTransition fires only when the value differs by equals.
            notifyChanged(1001, this, value)
            if (old != field) {
                notifyTransition(1001, this, old, value)
            }
        }

    /**
     * Goes through the setter, so listeners are notified as for any other assignment.
     */
    fun copyFrom(other: DanmakuFilter) {
        this.filter = other.filter
    }

    interface Rule {
        fun accept(): Boolean
    }

    companion object
}
