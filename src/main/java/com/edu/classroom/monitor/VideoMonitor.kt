/*
 * Defines the callbacks a video player reports through, and gives default methods that send player
 * events to the SDK monitor under the event name classroom_video_service. Each default builds a
 * category JSON, usually the getType() value plus a video id, and a metric JSON holding a
 * duration. Implementations supply getType, the lifecycle hooks, and the error and code reports.
 */
package com.edu.classroom.monitor

import com.edu.classroom.base.log.EduLogger
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import org.json.JSONObject

interface VideoMonitor {

    fun getLogger(): EduLogger?

    fun getType(): String

    fun setSpeed(speed: Float)

    fun onPlay()

    fun onPause()

    fun onStop()

    fun onRelease()

    fun setVideoType(videoType: Int)

    fun setVideoId(videoId: String)

    fun setSource(source: String)

    /**
     * Under org.json, putting a null value removes the key, so a null duration sends an empty
     * metric object rather than a null entry.
     */
    fun preMonitorEvent(duration: Long?, videoId: String = "") {
        SdkMonitorLogger.reportWithCommonFields(
            "classroom_video_service",
            JSONObject()
                .put("type", getType())
                .put("video_id", videoId),
            JSONObject().put("video_pre_duration", duration)
        )
    }

    fun firstFrameMonitorEvent(playStatus: Int?, duration: Long?, videoId: String = "") {
        SdkMonitorLogger.reportWithCommonFields(
            "classroom_video_service",
            JSONObject().put("play_status_new", playStatus).put("type", getType()).put(
                "video_id",
                videoId
            ),
            JSONObject().put("first_frame_success_duration_new", duration)
        )
    }

    /**
     * Unlike the other reports, the category here holds only the video id and no type.
     */
    fun playDurationMonitorEvent(duration: Long?, videoId: String = "") {
        SdkMonitorLogger.reportWithCommonFields(
            "classroom_video_service",
            JSONObject().put("video_id", videoId),
            JSONObject().put("play_duration_new", duration)
        )
    }

    /**
     * A failure after playback had started is reported on its own with no metrics. A failure
     * before any success also tells SdkMonitor that the play result was false, and its category
     * leaves out the video id.
     */
    fun playFailMonitorEvent(playStatus: Int?, isSuccessThenError: Boolean, videoId: String = "") {
        if (isSuccessThenError) {
            SdkMonitorLogger.reportWithCommonFields(
                "classroom_video_service",
                JSONObject().put("play_success_then_error_new", playStatus).put("type", getType())
                    .put("video_id", videoId),
                null
            )
        } else {
            SdkMonitor.onVideoPlayResult(false, playStatus)
            SdkMonitorLogger.reportWithCommonFields(
                "classroom_video_service",
                JSONObject().put("play_status_new", playStatus).put("type", getType()),
                null
            )
        }
    }

    fun prepareMonitorEvent(prepareStatus: Int?, duration: Long?, videoId: String = "") {
        SdkMonitorLogger.reportWithCommonFields(
            "classroom_video_service",
            JSONObject().put("play_prepare_status_new", prepareStatus).put("type", getType()).put(
                "video_id",
                videoId
            ),
            JSONObject().put("prepare_success_duration", duration)
        )
    }

    fun reportPlayError(
        type: Int,
        errorCode: String,
        errorMessage: String,
        isRetry: Boolean,
        retryCount: Int
    )

    fun reportCode(playType: Int, code: Int, desc: String)
}
