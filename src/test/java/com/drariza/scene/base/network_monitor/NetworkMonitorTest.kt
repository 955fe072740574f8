/*
 * Sets the active network that Robolectric's ConnectivityManager shadow reports, then reads
 * NetworkMonitor.queryNetworkState and checks the NetworkType it maps the connection to. The cases
 * are Wi-Fi, mobile for both an LTE and an EDGE subtype, and unavailable when there is no active
 * network.
 */
package com.drariza.scene.base.network_monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {

    /**
     * A getter, so every use fetches the current test application rather than one captured when
     * the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A null type clears the active network info; otherwise a connected, available NetworkInfo of
     * that type is installed, with the subtype defaulting to 0.
     */
    private fun connect(type: Int?, subtype: Int = 0) {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(type?.let {
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, it, subtype, true, NetworkInfo.State.CONNECTED
            )
        })
    }

    @Test
    fun theClassroomReadsTheConnectionItIsOn() {
        connect(ConnectivityManager.TYPE_WIFI)
        // The same query is repeated after each connect call, so each result reflects only the
        // network set just before it.
        val wifi = NetworkMonitor.queryNetworkState(app)
        assertEquals(NetworkType.WIFI, wifi.type)
        // No RTC quality report has come yet.
        assertNull(wifi.status)

        // Every mobile generation is one kind to the classroom.
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)
        assertEquals(NetworkType.MOBILE, NetworkMonitor.queryNetworkState(app).type)
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE)
        assertEquals(NetworkType.MOBILE, NetworkMonitor.queryNetworkState(app).type)

        connect(null)
        assertEquals(NetworkType.UNAVAILABLE, NetworkMonitor.queryNetworkState(app).type)
    }
}
