/*
 * Tracks the classroom's connection quality and network type and publishes both as LiveData.
 * startMonitoring observes the RTC room's layoutsData and turns the per-app "T" and "R" quality
 * values into a NetworkStatus. It also registers a change listener with NetworkAddressHelper,
 * which republishes the network type when that type changes. queryNetworkState combines a fresh
 * type lookup with the last published status. start guards against repeated starts through the
 * monitoring flag, and stopMonitoring needs the same owner to remove the observers and unregister
 * the listener.
 */
package com.drariza.scene.base.network_monitor

import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.common.utility.NetworkUtils
import com.drariza.scene.base.BaseLogger
import com.drariza.scene.base.extension.asLiveData
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.NetworkAddressHelper
import com.edu.classroom.rtc.api.RtcApi

object NetworkMonitor {
    /**
     * Set by start and cleared by stopMonitoring, so a second start without a stop does not
     * register the observer and listener twice.
     */
    @Volatile
    private var monitoring = false
    /**
     * Application context kept so the change listener can look up the network type; while it is
     * null, type changes are not posted.
     */
    private var appContext: Context? = null

    private val statusData = MutableLiveData<NetworkStatus>()
    val status = statusData.asLiveData()

    private val badTipsData = MutableLiveData<Unit>()
    val badTipsEvent = badTipsData as LiveData<Unit>

    private val networkTypeData = MutableLiveData<NetworkType>()
    val networkType = networkTypeData.asLiveData()

    /**
     * Last non-null type seen by the listener; it starts at UNKNOWN, so the first real type
     * reported counts as a change.
     */
    private var currentNetworkType = NetworkUtils.NetworkType.UNKNOWN

    /**
     * Built on first use; delegating through listener gives registerListener and
     * unregisterListener the same instance.
     */
    private val networkListenerLazy = lazy {
        object : NetworkAddressHelper.NetworkChangeListener {
            override fun onChanged(connected: Boolean, type: NetworkUtils.NetworkType?) {
                // Only a non-null type that differs from the last one updates networkType, and
                // every callback, changed or not, ends with a refresh.
                if (currentNetworkType != type && type != null) {
                    currentNetworkType = type
                    // Posts the type from a full queryNetworkState lookup rather than mapping the
                    // callback's type directly.
                    appContext?.let { networkTypeData.postValue(queryNetworkState(it).type) }
                    NetworkAddressHelper.refresh()
                } else {
                    NetworkAddressHelper.refresh()
                }
            }
        }
    }

    private val listener by networkListenerLazy

    private fun updateTxQuality(txQuality: Int) {
        BaseLogger.d("receive txQuality=$txQuality")
        // Example: 3 maps to NORMAL and 5 to DISCONNECTED, while 0, 6 or any other value maps to
        // UNKNOWN.
        val status = when (txQuality) {
            1, 2 -> NetworkStatus.GOOD
            3 -> NetworkStatus.NORMAL
            4 -> NetworkStatus.BAD
            5 -> NetworkStatus.DISCONNECTED
            else -> NetworkStatus.UNKNOWN
        }
        statusData.postValue(status)
        // postValue delivers on the main thread later, so the value logged here may still be the
        // previous status.
        BaseLogger.d("check should show bad tips txQuality=$txQuality, status=${statusData.value}")
    }

    fun queryNetworkState(context: Context): NetworkState {
        val detailType = NetworkUtils.e(context)
        BaseLogger.d("detailType=$detailType")
        // When NetworkUtils.b returns false the result is UNAVAILABLE whatever e returned;
        // otherwise WIFI and the mobile variants map directly, and anything else, including null,
        // becomes UNKNOWN.
        val type = when {
            !NetworkUtils.b(context) -> NetworkType.UNAVAILABLE
            detailType != null -> when (detailType) {
                NetworkUtils.NetworkType.WIFI -> NetworkType.WIFI
                NetworkUtils.NetworkType.MOBILE,
                NetworkUtils.NetworkType.MOBILE_2G,
                NetworkUtils.NetworkType.MOBILE_3G,
                NetworkUtils.NetworkType.MOBILE_4G -> NetworkType.MOBILE
                else -> NetworkType.UNKNOWN
            }
            else -> NetworkType.UNKNOWN
        }
        // Status is whatever was last posted, so it stays null until the first quality report
        // arrives.
        val state = NetworkState(type, statusData.value)
        BaseLogger.d("type=${state.type}, status=${state.status}")
        return state
    }

    fun start(context: Context, rtcManager: RtcApi, owner: LifecycleOwner) {
        // Updated on every call, even when monitoring is already running.
        appContext = context.applicationContext
        if (!monitoring) {
            monitoring = true
            startMonitoring(context, rtcManager, owner)
        }
    }

    fun stopMonitoring(context: Context, rtcManager: RtcApi?, lifecycleOwner: LifecycleOwner) {
        stopMonitor(rtcManager, lifecycleOwner)
        monitoring = false
    }

    fun startMonitoring(context: Context, rtcManager: RtcApi, lifecycleOwner: LifecycleOwner) {
        BaseLogger.d("network monitor start")
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        filter.addAction("android.net.wifi.STATE_CHANGE")
        // The room id is read again in stopMonitor, which removes observers from whichever room it
        // resolves at that time.
        val roomId = ClassroomConfig2.instance.accountInfo.roomId.invoke()
        val appId = ClassroomConfig2.instance.appId
        // Observation is bound to lifecycleOwner, so LiveData also drops it when that owner is
        // destroyed.
        rtcManager.getRtcRoom(roomId).layoutsData.observe(lifecycleOwner, Observer { networkSrsData: Map<String, Map<String, String?>>? ->
            networkSrsData?.let {
                // Both the "T" and "R" entries for this app id must be present; if either is
                // missing, nothing is posted.
                networkSrsData[appId]?.get("T")?.let { t ->
                    val txQuality = Integer.parseInt(t)
                    networkSrsData[appId]?.get("R")?.let { r ->
                        val rxQuality = Integer.parseInt(r)
                        // The worse of the two readings wins: T=2 and R=4 give 4, which maps to
                        // BAD. A non-numeric value makes Integer.parseInt throw inside the
                        // observer.
                        updateTxQuality(maxOf(txQuality, rxQuality))
                    }
                }
            }
        })

        NetworkAddressHelper.registerListener(listener)
        // Refreshes once right after registering, before any change callback has arrived.
        NetworkAddressHelper.refresh()
    }


    private fun stopMonitor(rtcManager: RtcApi?, owner: LifecycleOwner) {
        val roomId = ClassroomConfig2.instance.accountInfo.roomId.invoke()
        // Removes every observer this owner has on that room's layoutsData, not only the one added
        // in startMonitoring. A null rtcManager skips this step, but the listener is still
        // unregistered.
        rtcManager?.getRtcRoom(roomId)?.layoutsData?.removeObservers(owner)
        BaseLogger.d("network monitor stop")
        NetworkAddressHelper.unregisterListener(listener)
    }

    fun isAvailable(): Boolean {
        return false
    }
}
