/*
 * Wraps the two link-bandwidth getters of a NetworkCapabilities instance as zero-argument
 * Function0 objects, each holding the capabilities object it reads and making the platform call
 * only when invoke runs.
 */
package com.bytedance.bpea.entry.api.device.info

import android.net.NetworkCapabilities

class NetworkCapabilitiesEntry {
    companion object {

        private class LinkDownstreamBandwidthKbpsLambda(
            private val capabilities: NetworkCapabilities
        ) : kotlin.jvm.functions.Function0<kotlin.Int> {
            override fun invoke(): kotlin.Int {
                // Nothing is cached, so each invoke reads the stored instance again.
                return capabilities.getLinkDownstreamBandwidthKbps()
            }
        }

        private class LinkUpstreamBandwidthKbpsLambda(
            private val capabilities: NetworkCapabilities
        ) : kotlin.jvm.functions.Function0<kotlin.Int> {
            override fun invoke(): kotlin.Int {
                return capabilities.getLinkUpstreamBandwidthKbps()
            }
        }
    }
}
