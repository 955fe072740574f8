/*
 * Supplies NTP-timestamp metadata to the SDK while this engine is publishing. The init block
 * registers a data store with the SDK proxy for the main room. On each read,
 * applyCaptureResolution either builds a JSON payload and advances the publish and play start
 * times, or returns null, in which case an empty array goes back. Once the timeout since the first
 * send has passed, it turns publishing off.
 */
package com.edu.classroom.rtc.manager.engine

import android.content.Context
import android.util.Log
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.compat.bytertc.ByteDataStore
import edu.drariza.common.RtcConfig
import org.json.JSONObject

/**
 * rtcAppId and engineCallback are nullable here but forced with !! before the base constructor, so
 * passing null for either throws NullPointerException.
 */
class MetadataRtcEngine(
    context: Context,
    roomId: String,
    bid: String,
    rtcConfigs: HashSet<RtcConfig>?,
    rtcAppId: String?,
    engineCallback: RtcEngineCallbacks?,
    checkRoomExist: Boolean,
) : BaseRtcEngine(context, roomId, bid, rtcConfigs, rtcAppId!!, engineCallback!!, checkRoomExist) {
    private val iDataListener: ByteDataStore = object : ByteDataStore {
        // Incoming metadata is ignored; only reads produce data.
        override fun write(data: ByteArray, key: String, timeStampMs: Long) {}

        override fun read(timeStampMs: Long): ByteArray {
            Log.d("RTCEngine", "onReadyToSendMetadata timeStampMs: $timeStampMs")
            // An empty payload sends nothing.
            return applyCaptureResolution() ?: ByteArray(0)
        }
    }

    /**
     * Builds {"type":"ntp_timestamp","ntp_timestamp":"<t>"} with t as text. It returns null unless
     * publishing is on and the NTP clock is synced.
     */
    private fun applyCaptureResolution(): ByteArray? {
        if (getPublishing() && NtpClock.isSynced()) {
            val t = NtpClock.currentTimeMillis()
            // Sent on the first call, then only after the interval has passed and before the timeout
            if (getPublishStartTime() == 0L || (t - getPublishStartTime() > getStatsIntervalMs()) && (t - getPlayStartTime() < getTimeoutMs())) {
                // Example with an interval of 1000 and a timeout of 60000: a first call at t=5000
                // sends and sets both start times to 5000. A call at 5500 sends nothing (500 is
                // not over 1000), and one at 6200 sends. Once t minus 5000 exceeds 60000, the else
                // branch turns publishing off.
                try {
                    val jsonObject =
                        JSONObject().apply {
                            put("type", "ntp_timestamp")
                            put("ntp_timestamp", "$t")
                        }
                    val ret = jsonObject.toString().toByteArray()
                    // The play start is set only on the first send, so the timeout is measured
                    // from there while the publish start moves with every send.
                    if (getPlayStartTime() == 0L) {
                        setPlayStartTime(t)
                    }
                    setPublishStartTime(t)
                    return ret
                } catch (e: Exception) {
                }
            } else {
                if (t - getPlayStartTime() > getTimeoutMs()) {
                    setPublishing(false)
                }
            }
        }
        return null
    }

    init {

        // Registration sits after the iDataListener initializer, so the listener is already built
        // when the SDK proxy receives it.
        getSdkProxy().setRTCOptions(getMainRoomId(), iDataListener)
    }


}
