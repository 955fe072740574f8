/*
 * Defers asking a named provider for one location update until invoked, and delivers it through a
 * pending intent.
 */
package com.bytedance.bpea.entry.api.location

import android.app.PendingIntent
import android.location.LocationManager

internal class RequestSingleUpdateProviderPendingIntentCall(
        private val manager: LocationManager,
        private val provider: String,
        private val pendingIntent: PendingIntent
) : () -> Unit {
    override fun invoke() {
        manager.requestSingleUpdate(provider, pendingIntent)
    }
}
