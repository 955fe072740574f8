/*
 * Defers registering repeating updates from a named provider until invoked, and hands every update
 * on through a pending intent.
 */
package com.bytedance.bpea.entry.api.location

import android.app.PendingIntent
import android.location.LocationManager

internal class RequestLocationUpdatesProviderPendingIntentCall(
        private val manager: LocationManager,
        private val provider: String,
        private val minTimeMs: Long,
        private val minDistanceM: Float,
        private val pendingIntent: PendingIntent
) : () -> Unit {
    /**
     * The manager fires the pending intent for each update instead of calling a listener.
     */
    override fun invoke() {
        manager.requestLocationUpdates(provider, minTimeMs, minDistanceM, pendingIntent)
    }
}
