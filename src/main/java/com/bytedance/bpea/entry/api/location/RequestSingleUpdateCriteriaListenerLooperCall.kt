/*
 * Keeps the arguments for a single location update chosen by criteria, and asks the manager for it
 * when invoked.
 */
package com.bytedance.bpea.entry.api.location

import android.location.Criteria
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

internal class RequestSingleUpdateCriteriaListenerLooperCall(
        private val manager: LocationManager,
        private val criteria: Criteria,
        private val listener: LocationListener,
        private val looper: Looper
) : () -> Unit {
    /**
     * The listener receives one update on the looper's thread rather than a continuing stream.
     */
    override fun invoke() {
        manager.requestSingleUpdate(criteria, listener, looper)
    }
}
