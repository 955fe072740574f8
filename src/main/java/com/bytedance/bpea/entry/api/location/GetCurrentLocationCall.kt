/*
 * Holds the arguments for a one-shot current-location request and sends that request to the
 * manager only when invoked.
 */
package com.bytedance.bpea.entry.api.location

import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import java.util.concurrent.Executor
import java.util.function.Consumer

internal class GetCurrentLocationCall(
        private val manager: LocationManager,
        private val provider: String,
        private val cancellationSignal: CancellationSignal?,
        private val executor: Executor,
        private val consumer: Consumer<Location>
) : () -> Unit {
    /**
     * Returns at once; the consumer later runs on the executor, and a non-null cancellation signal
     * can stop the request first.
     */
    override fun invoke() {
        manager.getCurrentLocation(provider, cancellationSignal, executor, consumer)
    }
}
