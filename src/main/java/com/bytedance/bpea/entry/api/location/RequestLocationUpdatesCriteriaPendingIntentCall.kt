/*
 * Keeps the arguments for a criteria-based request for repeating updates that go out through a
 * pending intent, and sends the request when invoked.
 */
package com.bytedance.bpea.entry.api.location

import android.app.PendingIntent
import android.location.Criteria
import android.location.LocationManager

internal class RequestLocationUpdatesCriteriaPendingIntentCall(
        private val manager: LocationManager,
        private val minTimeMs: Long,
        private val minDistanceM: Float,
        private val criteria: Criteria,
        private val pendingIntent: PendingIntent
) : () -> Unit {
    /**
     * No listener or thread is involved here; each update is delivered by sending the stored
     * pending intent.
     */
    override fun invoke() {
        manager.requestLocationUpdates(minTimeMs, minDistanceM, criteria, pendingIntent)
    }
}
