/*
 * Pairs a network type with the last reported connection status, which may be null.
 */
package com.drariza.scene.base.network_monitor

class NetworkState(
    val type: NetworkType,
    val status: NetworkStatus?
)
