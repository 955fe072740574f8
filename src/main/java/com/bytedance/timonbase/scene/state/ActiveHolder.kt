/*
 * Holds an active flag, false by default, which setValue changes only when given a Boolean.
 */
package com.bytedance.timonbase.scene.state

object ActiveHolder : StateSetter<Boolean> {
    private var active = false

    fun getActive(): Boolean {
        return active
    }

    override fun setValue(value: Any?) {
        if (value is Boolean) {
            active = value
        }
    }
}
