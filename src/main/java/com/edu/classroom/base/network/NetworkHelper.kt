/*
 * Tracks the device's current network type for the app and tells registered listeners when it
 * changes. On first use the object reads the type once and registers a connectivity broadcast
 * receiver. Each broadcast refreshes networkType and schedules one main-thread notification 100 ms
 * later, replacing any still pending, so a burst of broadcasts yields one callback with the latest
 * type.
 */
package com.edu.classroom.base.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2

object NetworkHelper {

    private val context: Context = ClassroomConfig2.instance.context.applicationContext

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkListeners: MutableList<NetworkStateListener> = mutableListOf()

    /**
     * Read once at initialization; afterwards only updateNetworkType changes it.
     */
    var networkType: NetworkUtils.NetworkType = NetworkUtils.getNetworkType(context)
        private set

    private val networkStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                updateNetworkType()
            }
        }
    }

    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Runs on the main looper and reads networkType when it runs, not when it was scheduled, so
     * listeners see the newest value.
     */
    private val notifyRunnable = Runnable {
        for (listener in networkListeners) {
            listener.onNetworkTypeChanged(networkType)
        }
    }

    init {
        val info = connectivityManager.activeNetworkInfo
        val isConnected = info?.isAvailable ?: false
        try {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            // If registration throws, the stack trace is printed and networkType keeps its initial
            // value.
            context.registerReceiver(networkStateReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateNetworkType() {
        try {
            val info = connectivityManager.activeNetworkInfo
            val isConnected = info?.isAvailable ?: false
            networkType = NetworkUtils.getNetworkType(context)
            // Coalesce rapid connectivity broadcasts into a single listener notification
            handler.removeCallbacks(notifyRunnable)
            handler.postDelayed(notifyRunnable, 100L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
