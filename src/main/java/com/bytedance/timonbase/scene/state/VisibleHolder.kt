/*
 * Holds a visible flag that starts as true, unlike the other holders, and ignores any value that
 * is not a Boolean.
 */
package com.bytedance.timonbase.scene.state

object VisibleHolder : StateSetter<Boolean> {
    private var visible = true

    fun getVisible(): Boolean {
        return visible
    }

    override fun setValue(value: Any?) {
        if (value is Boolean) {
            visible = value
        }
    }
}
