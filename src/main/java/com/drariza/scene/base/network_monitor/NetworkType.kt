package com.drariza.scene.base.network_monitor

/**
 * The kind of connection the device has, as NetworkMonitor reads it.
 */
enum class NetworkType {
    UNAVAILABLE,
    WIFI,
    MOBILE,
    UNKNOWN
}
