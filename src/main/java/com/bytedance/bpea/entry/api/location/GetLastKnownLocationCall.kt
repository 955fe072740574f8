/*
 * Defers the lookup of a provider's cached location until invoked, then returns the manager's
 * answer without change.
 */
package com.bytedance.bpea.entry.api.location

import android.location.Location
import android.location.LocationManager

internal class GetLastKnownLocationCall(
        private val manager: LocationManager,
        private val provider: String
) : () -> Location? {
    /**
     * Null means the manager has no stored location for that provider.
     */
    override fun invoke(): Location? {
        return manager.getLastKnownLocation(provider)
    }
}
