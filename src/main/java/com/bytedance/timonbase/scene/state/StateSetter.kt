/*
 * setValue takes Any?, so each implementation checks the runtime type itself.
 */
package com.bytedance.timonbase.scene.state

interface StateSetter<T> {
    fun setValue(value: Any?)
}
