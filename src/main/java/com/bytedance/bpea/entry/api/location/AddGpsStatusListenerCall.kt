/*
 * Wraps a LocationManager and a GpsStatus listener so that registering the listener is deferred
 * until this object is invoked.
 */
package com.bytedance.bpea.entry.api.location

import android.location.GpsStatus
import android.location.LocationManager

internal class AddGpsStatusListenerCall(
        private val manager: LocationManager,
        private val listener: GpsStatus.Listener
) : () -> Boolean {
    /**
     * Returns the manager's Boolean result as is, so the caller can tell whether the listener was
     * added.
     */
    override fun invoke(): Boolean {
        return manager.addGpsStatusListener(listener)
    }
}
