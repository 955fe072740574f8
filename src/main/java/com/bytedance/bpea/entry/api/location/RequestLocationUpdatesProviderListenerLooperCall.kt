/*
 * Stores the arguments for repeating updates from a named provider, and sends them to the manager
 * when invoked.
 */
package com.bytedance.bpea.entry.api.location

import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

/**
 * The looper is passed explicitly, so callbacks go to its thread no matter which thread calls
 * invoke.
 */
internal class RequestLocationUpdatesProviderListenerLooperCall(
        private val manager: LocationManager,
        private val provider: String,
        private val minTimeMs: Long,
        private val minDistanceM: Float,
        private val listener: LocationListener,
        private val looper: Looper
) : () -> Unit {
    override fun invoke() {
        manager.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener, looper)
    }
}
