package com.edu.classroom.base.network

import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address

/**
 * This device's address on the network it is connected to.
 */
object NetworkAddressHelper {
    /**
     * The first IPv4 address of the active network that is not a loopback one; null when there
     * is no active network or it has no such address.
     */
    @JvmStatic
    fun getIpAddress(context: Context): String? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return null
        val network = manager.activeNetwork ?: return null
        val addresses = manager.getLinkProperties(network)?.linkAddresses ?: return null
        return addresses.map { it.address }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
            ?.hostAddress
    }
}
