/*
 * Stores the arguments for registering repeating location updates chosen by criteria, and forwards
 * them to the manager only when invoked.
 */
package com.bytedance.bpea.entry.api.location

import android.location.Criteria
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

/**
 * The looper is kept alongside the listener because it decides the thread that listener callbacks
 * run on.
 */
internal class RequestLocationUpdatesCriteriaLooperListenerCall(
        private val manager: LocationManager,
        private val minTimeMs: Long,
        private val minDistanceM: Float,
        private val criteria: Criteria,
        private val listener: LocationListener,
        private val looper: Looper
) : () -> Unit {
    /**
     * Argument order follows the criteria-listener-looper overload of requestLocationUpdates.
     */
    override fun invoke() {
        manager.requestLocationUpdates(minTimeMs, minDistanceM, criteria, listener, looper)
    }
}
