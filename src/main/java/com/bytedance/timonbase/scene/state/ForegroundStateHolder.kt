/*
 * Caches a ForegroundState given to setValue; a read made before any value is set fills the cache
 * from ForegroundMonitor.
 */
package com.bytedance.timonbase.scene.state

import com.bytedance.timonbase.scene.lifecycle.ForegroundMonitor
import com.bytedance.timonbase.scene.lifecycle.ForegroundState

object ForegroundStateHolder : StateSetter<ForegroundState> {
    private var foregroundState: ForegroundState? = null

    fun getForegroundState(): ForegroundState {
        if (foregroundState == null) {
            // The fallback is stored, so later reads return this same snapshot until setValue
            // replaces it.
            foregroundState = ForegroundMonitor.getState()
        }
        return foregroundState as ForegroundState
    }

    override fun setValue(value: Any?) {
        if (value is ForegroundState) {
            foregroundState = value
        }
    }
}
