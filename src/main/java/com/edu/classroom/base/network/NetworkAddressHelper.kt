package com.edu.classroom.base.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import java.net.Inet4Address
import java.util.concurrent.CopyOnWriteArraySet

/**
 * This device's address on the network it is connected to, and the listeners told when the
 * connection changes.
 */
object NetworkAddressHelper {

    interface NetworkChangeListener {
        fun onChanged(connected: Boolean, type: NetworkUtils.NetworkType?)
    }

    private val listeners = CopyOnWriteArraySet<NetworkChangeListener>()

    private var receiver: BroadcastReceiver? = null

    /**
     * The first listener starts watching connectivity broadcasts on the application context.
     */
    @JvmStatic
    fun registerListener(listener: NetworkChangeListener) {
        listeners.add(listener)
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    refresh()
                }
            }.also {
                ClassroomConfig2.instance.context.registerReceiver(
                    it, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                )
            }
        }
    }

    /**
     * The last listener gone stops the broadcasts.
     */
    @JvmStatic
    fun unregisterListener(listener: NetworkChangeListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            receiver?.let { ClassroomConfig2.instance.context.unregisterReceiver(it) }
            receiver = null
        }
    }

    /**
     * Reads the connection now and tells every listener.
     */
    @JvmStatic
    fun refresh() {
        val context = ClassroomConfig2.instance.context
        val connected = NetworkUtils.b(context)
        val type = NetworkUtils.e(context)
        listeners.forEach { it.onChanged(connected, type) }
    }

    /**
     * Whether the device is connected to a network now.
     */
    @JvmStatic
    fun isNetworkAvailable(): Boolean = NetworkUtils.b(ClassroomConfig2.instance.context)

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
