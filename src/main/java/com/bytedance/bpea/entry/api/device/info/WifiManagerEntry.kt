/*
 * Wraps five WifiManager operations as invokable objects of Kotlin function types. Each captures
 * the manager and any arguments at construction and makes the platform call unchanged on each
 * invoke.
 */
package com.bytedance.bpea.entry.api.device.info

import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import java.util.concurrent.Executor

class WifiManagerEntry {
    companion object {
        class AddSuggestionConnectionStatusListenerCall(
            @Suppress("PrivatePropertyName") private val manager: WifiManager,
            private val executor: Executor,
            private val listener: WifiManager.SuggestionConnectionStatusListener,
        ) : () -> Unit {
            override fun invoke() {
                // The executor and listener are passed exactly as captured, so invoking the same
                // object twice repeats the registration with the same pair.
                manager.addSuggestionConnectionStatusListener(executor, listener)
            }
        }

        class ConfiguredNetworksCall(@Suppress("PrivatePropertyName") private val manager: WifiManager) :
            () -> List<WifiConfiguration>? {
            override fun invoke() = manager.configuredNetworks
        }


        class ConnectionInfoCall(@Suppress("PrivatePropertyName") private val manager: WifiManager) :
            () -> WifiInfo? {
            override fun invoke() = manager.connectionInfo
        }


        class ScanResultsCall(@Suppress("PrivatePropertyName") private val manager: WifiManager) :
            () -> List<ScanResult>? {
            override fun invoke() = manager.scanResults
        }


        class StartScanCall(@Suppress("PrivatePropertyName") private val manager: WifiManager) :
            () -> Boolean {
            /**
             * Each invoke requests a new scan and returns the platform's Boolean. The results
             * themselves are read separately through ScanResultsCall.
             */
            override fun invoke() = manager.startScan()
        }
    }
}
