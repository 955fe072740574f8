/*
 * Casts the current course video to a chosen device. Every value observed on deviceLiveData goes
 * through onDeviceChanged to pauseForCast, which needs the device, courseId and vid. It sends a
 * cast-screen request to CourseService, then sends a ScreenCastPauseParams event and a
 * SCREEN_CAST_START player event through the VideoContext. VideoCastCallback picks one video from
 * the reply, and castVideo sets it as the controller's source and plays it on the device. The
 * shared fields are read on each cast, and the controller is created once, on first use.
 */
package com.bytedance.ep.m_video_lesson.video.screencast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_video.event.ScreenCastPauseParams
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicourse.VideoCourseCastScreenResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.rpc.CourseService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.v
import com.bytedance.services.apm.api.EnsureManager
import com.alvabex.feature.projectscreen.adapter.ProjectScreenManager
import com.alvabex.feature.projectscreen.adapter.config.ControllerParams
import com.alvabex.feature.projectscreen.api.control.IProjectScreenController
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.entity.ProjectScreenSource
import com.ss.android.videoshop.context.VideoContext

object ScreenCastManager {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private var videoContext: VideoContext? = null
    private var courseId: String? = null
    private var vid: String? = null
    private var wasPlaying: Boolean = false
    private val deviceLiveData = MutableLiveData<IDevice<*>>()
    /**
     * Created on first access of controller and then reused; the ControllerParams key is this
     * singleton's hashCode as text.
     */
    private val controllerLazy: Lazy<IProjectScreenController> = lazy {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 23031)
        if (result.isSupported) {
            result.result as IProjectScreenController
        } else {
            ProjectScreenManager.createControllerFromParams(ControllerParams(ScreenCastManager.hashCode().toString()))
        }
    }
    val controller: IProjectScreenController
        get() {
            val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 23041)
            return if (result.isSupported) {
                result.result as IProjectScreenController
            } else {
                this.controllerLazy.value
            }
        }
    private val deviceObserver = Observer<IDevice<*>> { device -> onDeviceChanged(device) }

    init {
        // observeForever needs the main thread, so the first access to this object must happen
        // there. Nothing removes the observer, so it lasts as long as the process.
        deviceLiveData.observeForever(deviceObserver)
    }

    private fun onDeviceChanged(device: IDevice<*>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(device), null, changeQuickRedirect, true, 23043).isSupported) {
            return
        }
        ScreenCastManager.pauseForCast(device, true)
    }

    private fun pauseForCast(device: IDevice<*>?, alwaysPause: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(device, (if (alwaysPause) 1 else 0).toByte()), this, changeQuickRedirect, false, 23039).isSupported) {
            return
        }
        // Device, courseId and vid are each required; any null ends the call before a request is
        // made.
        if (device == null) return
        val cid = courseId ?: return
        val vid = vid ?: return
        // Sent before the videoContext check, so a request still goes out without a context,
        // starting at position 0. H() is only read when a context exists.
        requestCastUrls(cid, vid, videoContext?.H() ?: 0L, device)
        val playContext = videoContext ?: return
        // The device observer passes true, so on that path wasPlaying is left as it was.
        if (!alwaysPause) {
            wasPlaying = playContext.z()
        }
        playContext.r()?.a(com.ss.android.videoshop.a.a_2(208, ScreenCastPauseParams()))
        playContext.a(com.ss.android.videoshop.c.c_2(PlayerEvent.SCREEN_CAST_START))
    }

    private fun requestCastUrls(courseId: String?, vid: String?, startPosition: Long, device: IDevice<*>) {
        if (PatchProxy.proxy(arrayOf<Any?>(courseId, vid, java.lang.Long.valueOf(startPosition), device), this, changeQuickRedirect, false, 23045).isSupported) {
            return
        }
        // Blank ids stop here as well, beyond the null checks done by the caller.
        if (courseId.isNullOrBlank()) {
            return
        }
        if (vid.isNullOrBlank()) {
            return
        }
        ApiServiceFactory.createService<CourseService>(CourseService::class.java).videoCourseCastScreen(vid,
                courseId).enqueue(VideoCastCallback(startPosition, device))
    }

    private fun castVideo(url: String, startPosition: Long, device: IDevice<*>) {
        if (PatchProxy.proxy(arrayOf<Any?>(url, java.lang.Long.valueOf(startPosition), device), this, changeQuickRedirect, false, 23034).isSupported) {
            return
        }
        // The source must be set before play, since play takes only the device.
        controller.dataSource = ProjectScreenSource(url, startPosition)
        controller.play(device)
    }

    class VideoCastCallback(private val startPosition: Long, private val device: IDevice<*>) : Callback<ApiResponse<VideoCourseCastScreenResponse>?> {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onResponse(call: Call<ApiResponse<VideoCourseCastScreenResponse>?>?, response: v<ApiResponse<VideoCourseCastScreenResponse>?>?) {
            if (PatchProxy.proxy(arrayOf<Any?>(call, response), this, changeQuickRedirect, false, 23029).isSupported) {
                return
            }
            // Any null among the response, its e() value or data ends handling with nothing cast.
            @Suppress("SimplifiableCallChain") val data = response?.e()?.data ?: return
            // Sorts ascending by definition. compareValues puts a null definition first, so such a
            // video is chosen ahead of any with a value.
            val sorted = data.castScreenInfos?.takeIf { it.isNotEmpty() }?.sortedWith(VideoDefinitionComparator())
            val firstVideoCast = sorted?.first() ?: return
            // A video with no URL casts nothing and logs nothing.
            firstVideoCast.urlList?.firstOrNull()?.let {
                LogEvent.EventBuilder.obtain("ep_screen_cast").addString("request_url", "videoInfo $firstVideoCast").flush()
                castVideo(it.url ?: "", startPosition, device)
            }
        }

        override fun onFailure(call: Call<ApiResponse<VideoCourseCastScreenResponse>?>?, throwable: Throwable) {
            if (PatchProxy.proxy(arrayOf<Any?>(call, throwable), this, changeQuickRedirect, false, 23030).isSupported) {
                return
            }
            // There is no retry here, and the context events in pauseForCast were already sent
            // right after the request was enqueued.
            EnsureManager.ensureNotReachHere(throwable)
        }

        class VideoDefinitionComparator : Comparator<Video> {

            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }

            override fun compare(first: Video, second: Video): Int {
                val result = PatchProxy.proxy(arrayOf<Any?>(first, second), this, changeQuickRedirect, false, 23028)
                return if (result.isSupported) {
                    result.result as Int
                } else {
                    compareValues(first.definition, second.definition)
                }
            }
        }
    }
}
