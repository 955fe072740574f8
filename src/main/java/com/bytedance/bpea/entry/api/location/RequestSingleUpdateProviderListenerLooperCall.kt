/*
 * Keeps the arguments for a single update from a named provider, and forwards them to the manager
 * when invoked.
 */
package com.bytedance.bpea.entry.api.location

import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

internal class RequestSingleUpdateProviderListenerLooperCall(
        private val manager: LocationManager,
        private val provider: String,
        private val listener: LocationListener,
        private val looper: Looper
) : () -> Unit {
    /**
     * The listener is called once, on the thread of the given looper.
     */
    override fun invoke() {
        manager.requestSingleUpdate(provider, listener, looper)
    }
}
