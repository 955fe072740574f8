/*
 * Stores the arguments for registering repeating location updates chosen by criteria, and passes
 * them unchanged to the manager when invoked.
 */
package com.bytedance.bpea.entry.api.location

import android.location.Criteria
import android.location.LocationListener
import android.location.LocationManager
import java.util.concurrent.Executor

/**
 * Both thresholds, in milliseconds and metres, are forwarded as given and not checked here.
 */
internal class RequestLocationUpdatesCriteriaExecutorListenerCall(
        private val manager: LocationManager,
        private val minTimeMs: Long,
        private val minDistanceM: Float,
        private val criteria: Criteria,
        private val executor: Executor,
        private val listener: LocationListener
) : () -> Unit {
    /**
     * Listener callbacks run on the supplied executor rather than on the thread that invokes this
     * object.
     */
    override fun invoke() {
        manager.requestLocationUpdates(minTimeMs, minDistanceM, criteria, executor, listener)
    }
}
