/*
 * Stores a pending flag, false by default, that only a Boolean value can change.
 */
package com.bytedance.timonbase.scene.state

object PendingHolder : StateSetter<Boolean> {
    private var pending = false

    override fun setValue(value: Any?) {
        if (value is Boolean) {
            pending = value
        }
    }
}
