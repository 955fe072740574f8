/*
 * Tracks the device's network type and the RTC link quality for a classroom session, and turns
 * them into icon, color and signal-level values for the UI. startMonitoring must run first. It
 * registers a network-change listener and a room handler, and it observes the room's layoutsData,
 * whose "Local" entry feeds updateNetworkQuality. The room handler also records RTC stats, the
 * round-trip time and the size of the local or screen stream's video. All state lives in one
 * object shared by every caller; stopMonitoring unregisters both listeners and clears the video
 * fields, so monitoring can be started again.
 */
package com.bytedance.ep.m_classroom.network

import android.graphics.Color
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.NetworkMonitor
import com.bytedance.ep.utils.logging.AppLogger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.rtc.api.RoomHandler
import com.edu.classroom.rtc.api.RtcApi
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

object NetworkStateHelper {

    enum class NetworkQuality {
        UNKNOWN,
        GOOD,
        POOR,
        BAD
    }

    /**
     * Notified from onStreamQualityChanged each time a local or screen stream reports its size.
     */
    interface VideoSizeChangeListener {
        fun onVideoSizeChanged()
    }

    private const val TAG = "NetworkStateHelper"

    /**
     * Keeps startMonitoring from registering the listeners twice; only stopMonitoring clears it.
     */
    private var started = false

    /**
     * Holds the latest stats from onRoomNotify, and becomes null when a report carries none.
     */
    var engineHandler: IClassroomOnerEngineHandler.RtcStats? = null

    var videoSizeListener: VideoSizeChangeListener? = null


    /**
     * Number of consecutive poor or bad quality updates at which isContinuousPoorNetwork turns
     * true.
     */
    private const val CONTINUOUS_POOR_NETWORK_THRESHOLD = 3
    /**
     * Set by onRoomError: only error code 3 enables counting, and any other code disables it;
     * startMonitoring resets it to false.
     */
    private var poorNetworkEnabled = false
    private var continuousPoorNetwork = 0

    // 视频原始宽高及旋转角度
    var videoWidth = 0f
    var videoHeight = 0f
    var videoRotation = 0

    /**
     * Holds the type from before the latest change, so getNetworkIconRes can pick a wifi or mobile
     * "none" icon once the network is lost.
     */
    var lastNetworkType = BaseNetworkUtils.NetworkType.UNKNOWN
        private set
    private val mutableNetworkTypeLiveData =
        MutableLiveData(BaseNetworkUtils.NetworkType.UNKNOWN)

    val networkTypeLiveData: LiveData<BaseNetworkUtils.NetworkType> =
        mutableNetworkTypeLiveData

    //视频宽
    val videoWidthData: MutableLiveData<Int> = MutableLiveData()
    //视频高
    val videoHeightData: MutableLiveData<Int> = MutableLiveData()

    private val mutableNetworkQuality = MutableLiveData(NetworkQuality.UNKNOWN)
    val networkQualityLiveData: LiveData<NetworkQuality> = mutableNetworkQuality

    // The round-trip time of the last RTC stats report
    val rttLiveData: MutableLiveData<Int> = MutableLiveData()

    // The quality as a signal level, 0 unknown to 3 good (the icon lists' order)
    val signalLevelLiveData: MutableLiveData<Int> = MutableLiveData(0)

    // 下标: 0 无网络, 1 差, 2 弱, 3 好
    private val mobileIconResIds = listOf(
        ClassroomResources.Drawable.mobileSignalNone,
        ClassroomResources.Drawable.mobileSignalBad,
        ClassroomResources.Drawable.mobileSignalPoor,
        ClassroomResources.Drawable.mobileSignalGood
    )
    /**
     * Uses the same index order as mobileIconResIds.
     */
    private val wifiIconResIds = listOf(
        ClassroomResources.Drawable.wifiSignalNone,
        ClassroomResources.Drawable.wifiSignalBad,
        ClassroomResources.Drawable.wifiSignalPoor,
        ClassroomResources.Drawable.wifiSignalGood
    )

    private val networkChangeListener =
        object : NetworkMonitor.NetworkChangeListener {
            override fun onNetworkChanged(curNetworkType: BaseNetworkUtils.NetworkType?, prevNetworkType: BaseNetworkUtils.NetworkType?) {
            AppLogger.debug(TAG, "onNetworkChange, curNetworkType => $curNetworkType")
            // A null previous type is stored as UNKNOWN.
            lastNetworkType = prevNetworkType ?: BaseNetworkUtils.NetworkType.UNKNOWN
            // This uses setValue, so the callback must arrive on the main thread.
            mutableNetworkTypeLiveData.value = curNetworkType
            }
        }

    private val rtcEventListener = object : RoomHandler {

        override fun onRoomDestroyed() {
            AppLogger.debug(TAG, "onLocalVideoStream")
        }

        override fun onRoomJoined() {
            AppLogger.debug(TAG, "onLocalAudioStream")
        }

        override fun onUserJoined(roomId: String, uid: String?) {
            AppLogger.debug(TAG, "onAudioStream, roomId => $roomId, uid => $uid")
        }

        override fun onUserLeft(roomId: String, uid: String?) {
            AppLogger.debug(TAG, "onVideoStream, roomId => $roomId, uid => $uid")
        }

        override fun onRoomError(roomId: String, error: Int, reason: Int) {
            super.onRoomError(roomId, error, reason)
            AppLogger.debug(TAG, "onConnectionStateChanged, state => $error, reason => $reason")
            poorNetworkEnabled = error == 3
        }

        override fun onRoomNotify(roomId: String, rtcStats: IClassroomOnerEngineHandler.RtcStats?) {
            super.onRoomNotify(roomId, rtcStats)
            // Every report overwrites this, even a null one; rtt is posted only for a non-null
            // report, and postValue lets this run off the main thread.
            engineHandler = rtcStats
            rtcStats?.let { rttLiveData.postValue(it.rtt) }
        }

        override fun onStreamQualityChanged(
            roomId: String,
            uid: String?,
            width: Int,
            height: Int,
            rotation: Int,
        ) {
            super.onStreamQualityChanged(roomId, uid, width, height, rotation)
            AppLogger.debug(
                "onVideoSizeChanged",
                "onVideoSizeChanged roomId: $roomId uid: $uid width: $width height: $height rotation: $rotation"
            )
            // Only uids that contain local_media or screen, ignoring case, update the size; a null
            // uid is ignored.
            if (uid?.contains("local_media", true) == true || uid?.contains(
                    "screen",
                    true
                ) == true
            ) {
                videoWidthData.value = width
                videoHeightData.value = height
                videoWidth = width.toFloat()
                videoHeight = height.toFloat()
                // The listener runs before videoRotation is updated, so it still sees the previous
                // rotation.
                videoSizeListener?.onVideoSizeChanged()
                // A negative rotation keeps the last known value.
                if (rotation >= 0) {
                    videoRotation = rotation
                }
            }
        }
    }

    fun getNetworkIconRes(): Int? {
        val networkType = networkTypeLiveData.value
        // All mobile subtypes share the mobile icons. NONE returns the "none" icon of the last
        // type seen, and any other type, including null, returns null.
        val resIdList = when (networkType) {
            BaseNetworkUtils.NetworkType.MOBILE,
            BaseNetworkUtils.NetworkType.MOBILE_2G,
            BaseNetworkUtils.NetworkType.MOBILE_3G,
            BaseNetworkUtils.NetworkType.MOBILE_4G,
            -> mobileIconResIds
            BaseNetworkUtils.NetworkType.WIFI -> wifiIconResIds
            BaseNetworkUtils.NetworkType.NONE -> {
                return if (lastNetworkType == BaseNetworkUtils.NetworkType.WIFI) {
                    wifiIconResIds[0]
                } else {
                    mobileIconResIds[0]
                }
            }
            else -> return null
        }
        val qualityIndex = when (mutableNetworkQuality.value) {
            NetworkQuality.GOOD -> 1
            NetworkQuality.POOR -> 2
            NetworkQuality.BAD -> 3
            else -> 0
        }
        // Quality maps to a list index: GOOD gives 4-1=3 (the good icon), POOR gives 2, BAD gives
        // 4-3=1, and unknown gives 4-0=4, which is out of range, so the result is null.
        return resIdList.getOrNull(4 - qualityIndex)
    }

    private val qualityColors = listOf(Color.parseColor("#F5523C"), Color.parseColor("#FF9201"), Color.parseColor("#06F884"))

    fun getQualityColor(): Int ?{
        // GOOD picks the last color and BAD the first; unknown gives -1, for which getOrNull
        // returns null.
        val qualityIndex = when (mutableNetworkQuality.value) {
            NetworkQuality.GOOD -> 2
            NetworkQuality.POOR -> 1
            NetworkQuality.BAD -> 0
            else -> -1
        }
        return qualityColors.getOrNull(qualityIndex)

    }

    /**
     * 检测是否是持续弱网，3个点检测到弱网才会生效
     */
    fun isContinuousPoorNetwork(): Boolean {
        AppLogger.debug(TAG, "isContinuousPoorNetwork, continuousPoorNetwork => $continuousPoorNetwork")
        // True once three consecutive updates were poor or bad while counting was enabled.
        return continuousPoorNetwork >= CONTINUOUS_POOR_NETWORK_THRESHOLD
    }

    /**
     *重置弱网指标
     */

    // The definition controller's "network can't carry this definition" tip: logged with the link's state
    fun reportNetworkNotSupport() {
        AppLogger.debug(TAG, "reportNetworkNotSupport, type => ${networkTypeLiveData.value}, quality => ${mutableNetworkQuality.value}")
    }

    /**
     * Restarts the count so that three new poor updates are needed; the next update that is
     * neither poor nor bad also resets it.
     */
    fun resetContinuousPoorNetwork() {
        continuousPoorNetwork = 0
    }

    fun startMonitoring(engine: RtcApi?, owner: LifecycleOwner) {
        // A repeated call returns without registering anything, and the engine and owner passed to
        // it are ignored.
        if (started) {
            return
        }
        started = true
        poorNetworkEnabled = false
        continuousPoorNetwork = 0
        NetworkMonitor.addListener(networkChangeListener)
        engine?.registerRoomHandler(rtcEventListener)
        // A null or blank room id skips the quality observer, so the quality stays UNKNOWN.
        val roomId = ClassroomConfig2.instance.accountInfo.roomId()?.takeUnless(String::isBlank)
        if (roomId != null) {
            // The observer is bound to the owner's lifecycle, and stopMonitoring does not remove
            // it.
            engine?.getRtcRoom(roomId)?.layoutsData?.observe(owner, Observer { quality ->
                updateNetworkQuality(quality)
            })
        }
        // postValue is applied later on the main thread, unlike the setValue used for the type
        // below.
        mutableNetworkQuality.postValue(NetworkQuality.UNKNOWN)
        lastNetworkType = BaseNetworkUtils.NetworkType.UNKNOWN
        mutableNetworkTypeLiveData.value = BaseNetworkUtils.d(AppHolder.applicationContext)
    }

    /**
     * The LiveData values and the poor-network counter are left as they are; the next
     * startMonitoring resets the counter.
     */
    fun stopMonitoring(engine: RtcApi?) {
        engine?.unregisterRoomHandler(rtcEventListener)
        NetworkMonitor.removeListener(networkChangeListener)
        videoWidth = 0f
        videoHeight = 0f
        videoRotation = 0
        started = false
    }

    /**
     * Both scores at zero or below give UNKNOWN. Otherwise one score of 2 or less is enough for
     * GOOD, both scores at most 3 give POOR, and anything else gives BAD. For example, down 1 and
     * up 5 give GOOD, while down 3 and up 4 give BAD.
     */
    fun evaluateNetworkQuality(down: Int, up: Int): NetworkQuality {
        return if (down <= 0 && up <= 0) {
            NetworkQuality.UNKNOWN
        } else if (down <= 2 || up <= 2) {
            NetworkQuality.GOOD
        } else if (down <= 3 && up <= 3) {
            NetworkQuality.POOR
        } else {
            NetworkQuality.BAD
        }
    }

    private fun updateNetworkQuality(map: Map<String, Any>?) {
        if (map != null) {
            // Reads T as down and R as up from the Local entry; a missing entry or key counts as
            // 0.
            val down = (map["Local"] as Map<String, String>?)?.get("T")?.toInt() ?: 0
            val up = (map["Local"] as Map<String, String>?)?.get("R")?.toInt() ?: 0
            val quality = evaluateNetworkQuality(down, up)
            // An update that is neither poor nor bad, or one that arrives while counting is
            // disabled, restarts the count at 0.
            if (poorNetworkEnabled && (quality == NetworkQuality.POOR || quality == NetworkQuality.BAD)) {
                continuousPoorNetwork++
            } else {
                continuousPoorNetwork = 0
            }
            mutableNetworkQuality.value = quality
            // The signal level follows the icon list order, from 3 for good down to 0 for unknown.
            signalLevelLiveData.value = when (quality) {
                NetworkQuality.GOOD -> 3
                NetworkQuality.POOR -> 2
                NetworkQuality.BAD -> 1
                else -> 0
            }
        }
    }
}
