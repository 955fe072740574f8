/*
 * Defers registering repeating updates from a named provider to a listener until this object is
 * invoked.
 */
package com.bytedance.bpea.entry.api.location

import android.location.LocationListener
import android.location.LocationManager

internal class RequestLocationUpdatesProviderListenerCall(
        private val manager: LocationManager,
        private val provider: String,
        private val minTimeMs: Long,
        private val minDistanceM: Float,
        private val listener: LocationListener
) : () -> Unit {
    /**
     * This overload takes no looper, so it must be called on a thread that has one, and callbacks
     * arrive there.
     */
    override fun invoke() {
        manager.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener)
    }
}
