/*
 * Stores the arguments for repeating updates from a named provider, and forwards them to the
 * manager when invoked.
 */
package com.bytedance.bpea.entry.api.location

import android.location.LocationListener
import android.location.LocationManager
import java.util.concurrent.Executor

/**
 * The executor decides where listener callbacks run, so they need not share a thread with the
 * caller of invoke.
 */
internal class RequestLocationUpdatesProviderExecutorListenerCall(
        private val manager: LocationManager,
        private val provider: String,
        private val minTimeMs: Long,
        private val minDistanceM: Float,
        private val executor: Executor,
        private val listener: LocationListener
) : () -> Unit {
    override fun invoke() {
        manager.requestLocationUpdates(provider, minTimeMs, minDistanceM, executor, listener)
    }
}
