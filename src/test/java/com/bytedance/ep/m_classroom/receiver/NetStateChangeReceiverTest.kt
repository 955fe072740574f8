/*
 * Registers NetStateChangeReceiver, changes the active network through the ConnectivityManager
 * shadow and records what an observer hears. The same observer is added twice, yet the expected
 * list holds each event only once.
 */
package com.bytedance.ep.m_classroom.receiver

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.bytedance.common.utility.NetworkUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The classroom's connectivity receiver: once registered, each change of the device's network
 * reaches its observers, as a network type or as a disconnection.
 */
@RunWith(RobolectricTestRunner::class)
class NetStateChangeReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Sets the active network first and then broadcasts, so the receiver reads the new state.
     * Idling the looper delivers the broadcast before returning.
     */
    private fun networkChangesTo(info: NetworkInfo?) {
        shadowOf(connectivity).setActiveNetworkInfo(info)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun networkChangesReachTheObservers() {
        val heard = mutableListOf<String>()
        val observer = object : NetStateChangeReceiver.NetStateObserver {
            override fun onNetworkChanged(type: NetworkUtils.NetworkType) { heard.add(type.name) }
            override fun onNetworkDisconnected() { heard.add("disconnected") }
        }
        NetStateChangeReceiver.registerReceiver(app)
        NetStateChangeReceiver.addObserver(observer)
        // This is a duplicate add. The expected list below has one "WIFI" and one "disconnected",
        // so the observer is called once per change.
        NetStateChangeReceiver.addObserver(observer)
        try {
            networkChangesTo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            // A null active network is heard as a disconnection and not as a network type.
            networkChangesTo(null)
            assertEquals(listOf("WIFI", "disconnected"), heard)
        } finally {
            // The receiver and its observers are static, so they are removed here even when an
            // assertion fails.
            NetStateChangeReceiver.removeObserver(observer)
            NetStateChangeReceiver.unregisterReceiver(app)
        }
    }
}
