/*
 * Holds an enabled flag, false by default; setValue ignores any value that is not a Boolean.
 */
package com.bytedance.timonbase.scene.state

object EnabledHolder : StateSetter<Boolean> {
    private var enabled: Boolean = false

    fun getEnabled(): Boolean {
        return enabled
    }

    override fun setValue(value: Any?) {
        if (value is Boolean) {
            enabled = value
        }
    }
}
