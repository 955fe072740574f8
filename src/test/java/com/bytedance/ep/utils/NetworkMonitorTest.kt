/*
 * Drives NetworkMonitor with connectivity broadcasts and checks what its listeners hear. connect
 * sets the shadow ConnectivityManager's active network, broadcasts CONNECTIVITY_ACTION and drains
 * the main looper, so the monitor's receiver has run before the next step. The test sets AppHolder
 * first and makes Wi-Fi the baseline before init and registration. It then switches to LTE twice
 * and finally to no network, and expects one callback per real change of type, new type first and
 * old type second.
 */
package com.bytedance.ep.utils

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils.NetworkType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkMonitorTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * type is a ConnectivityManager TYPE_ constant and subType a TelephonyManager NETWORK_TYPE_
     * constant; the assertion requires TYPE_MOBILE with LTE to be reported as MOBILE_4G.
     */
    private fun connect(type: Int, subType: Int) {
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED)
        )
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun listenersHearEachChangeOfNetworkTypeOnce() {
        AppHolder.application = app
        AppHolder.applicationContext = app
        connect(ConnectivityManager.TYPE_WIFI, 0)
        // the monitor is process-wide: an earlier test's start may have registered it on its own app
        NetworkMonitor.init(app)
        val changes = mutableListOf<Pair<NetworkType?, NetworkType?>>()
        NetworkMonitor.addListener(object : NetworkMonitor.NetworkChangeListener {
            override fun onNetworkChanged(newType: NetworkType?, oldType: NetworkType?) {
                changes += newType to oldType
            }
        })
        // Draining here means any callback caused by init or registration would already be in
        // changes and would break the expected list.
        ShadowLooper.idleMainLooper()

        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)
        // A null active network is the case the monitor must report as NONE, with MOBILE_4G as the
        // old type.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()

        // Wi-Fi was the baseline; the repeated 4G broadcast is no change.
        assertEquals(
            listOf(NetworkType.MOBILE_4G to NetworkType.WIFI, NetworkType.NONE to NetworkType.MOBILE_4G),
            changes
        )
    }
}
