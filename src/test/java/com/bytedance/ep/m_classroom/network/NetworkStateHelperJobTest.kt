package com.bytedance.ep.m_classroom.network

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.utils.NetworkMonitor
import com.edu.classroom.ClassroomTestRoom
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils.NetworkType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The classroom's network state: while the classroom monitors, a change of the device's network
 * reaches the screens' network type, and once offline the signal icon keeps the kind of network
 * that was lost (wifi's "none" icon after wifi).
 */
@RunWith(RobolectricTestRunner::class)
class NetworkStateHelperJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun networkChangesTo(info: NetworkInfo?) {
        shadowOf(connectivity).setActiveNetworkInfo(info)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aNetworkChangeReachesTheScreensAndOfflineKeepsTheLostKindsIcon() {
        ClassroomTestRoom.start("Network state")
        // the monitor's receiver belongs to this test's application (an earlier test's may be gone)
        NetworkMonitor.init(app)
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle(): Lifecycle = registry
        }
        NetworkStateHelper.startMonitoring(null, owner)
        try {
            networkChangesTo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            assertEquals(NetworkType.WIFI, NetworkStateHelper.networkTypeLiveData.value)

            networkChangesTo(null)
            assertEquals(NetworkType.NONE, NetworkStateHelper.networkTypeLiveData.value)
            assertEquals(ClassroomResources.Drawable.wifiSignalNone, NetworkStateHelper.getNetworkIconRes())
        } finally {
            NetworkStateHelper.stopMonitoring(null)
        }
    }
}
