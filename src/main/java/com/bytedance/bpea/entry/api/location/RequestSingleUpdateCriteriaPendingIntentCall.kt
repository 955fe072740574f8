/*
 * Stores a criteria-based request for one location update, and sends it to the manager only when
 * invoked.
 */
package com.bytedance.bpea.entry.api.location

import android.app.PendingIntent
import android.location.Criteria
import android.location.LocationManager

internal class RequestSingleUpdateCriteriaPendingIntentCall(
        private val manager: LocationManager,
        private val criteria: Criteria,
        private val pendingIntent: PendingIntent
) : () -> Unit {
    /**
     * The one result is delivered by firing the pending intent once.
     */
    override fun invoke() {
        manager.requestSingleUpdate(criteria, pendingIntent)
    }
}
