package com.drariza.scene.base.network_monitor

/**
 * The uplink quality that the RTC stream last reported, as NetworkMonitor maps it.
 */
enum class NetworkStatus {
    GOOD,
    NORMAL,
    BAD,
    DISCONNECTED,
    UNKNOWN
}
