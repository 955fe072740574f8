/*
 * Player layer that opens the capture preview on a SCREEN_CAPTURE event and closes it on the
 * button or on event 300. A capture event looks up the stored capture list in ScreenCaptureHelper
 * by getVideoId(), stores V()?.e() in wasPlaying, calls a(a_2(208)) and shows the preview; closing
 * calls a(a_2(207)) when wasPlaying, deletes the stored capture, hides the preview and exits full
 * screen when the context is a PlayerHost. The preview is created once, hidden, in the a(List, o)
 * override, which must run before any event or click reaches this layer.
 */
package com.bytedance.ep.m_video_lesson.video.layer.screen_capture

import android.view.ViewGroup
import com.bytedance.ep.m_video.entity.courseId
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.host.PlayerHost
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

class ScreenCaptureLayer : b_2(), CaptureCallback {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    internal lateinit var capturePreviewView: CapturePreviewView
    /**
     * Defaults to true, so a close before any capture event still calls a(a_2(207)).
     */
    private var wasPlaying: Boolean = true
    override fun b(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22148)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            LayerIds.instance.getScreenCaptureLayerId()
        }
    }

    private fun getVideoCapture(): CapturePathList? {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22146)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as CapturePathList?
        } else ScreenCaptureHelper.instance.records[getVideoId()]
    }

    private fun getVideoId(): Long {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22154)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Long
        } else T().courseId
    }

    private fun getPlaybackPosition(): Long {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22149)
        return if (result.isSupported) {
            result.result as Long
        } else T().lessonId
    }

    private fun isPlayerPlaying(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22147)
        return if (result.isSupported) {
            result.result as Boolean
        } else T()?.t() ?: false
    }

    public override fun c(): ArrayList<Int>? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22150)
        return if (proxy.isSupported) {
            // Exactly the two types that a(event) handles.
            proxy.result as ArrayList<Int>
        } else arrayListOf(
            PlayerEvent.SCREEN_CAPTURE,
            300
        )
    }

    override fun onKnowClick() {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22152)
        if (result.isSupported) {
            return
        }
        if (wasPlaying) {
            a(a_2(207))
        }
        // Deletes with the same two values used to show, so the displayed capture is removed.
        ScreenCaptureHelper.instance.deleteCapture(getVideoId(), getPlaybackPosition())
        capturePreviewView.hide()
        val context = A_().context
        if (context is PlayerHost) {
            (context as PlayerHost).exitFullScreenPlay()
        }
    }

    public override fun a(event: g?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(event), this, quickRedirect, false, 22153)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            // A null event gives a null type, which matches neither branch.
            val type: Int? = event?.g()
            if (type == PlayerEvent.SCREEN_CAPTURE) {
                val capture = getVideoCapture()
                if (capture != null) {
                    // Read before a(a_2(208)) runs, so it holds the value from before that call.
                    wasPlaying = V()?.e() ?: false
                    a(a_2(208))
                    // isPlayerPlaying() is passed as show's isLandscape argument.
                    capturePreviewView.show(
                        capture,
                        isPlayerPlaying(),
                        getPlaybackPosition()
                    )
                }
            } else if (type == 300) {
                // Only a visible preview is closed, so event 300 while hidden neither deletes nor
                // calls a(a_2(207)).
                if (capturePreviewView.isVisible) {
                    onKnowClick()
                }
            }
            // Returns false in every case.
            false
        }
    }

    public override fun a(mVideoEvents: List<Int?>, player: o?) {
        val result = PatchProxy.proxy(arrayOf(mVideoEvents, player), this, quickRedirect, false, 22151)
        if (result.isSupported) {
            return
        }
        // The isInitialized check stops repeated calls from adding a second preview.
        super.a(mVideoEvents, player)
        if (!::capturePreviewView.isInitialized) {
            capturePreviewView = CapturePreviewView(S())
            capturePreviewView.setCallback(this)
            // hidden until a capture is listed (shown, it would take event 300 as its close)
            capturePreviewView.hide()
            // -1 is MATCH_PARENT, so both directions match the parent.
            a(capturePreviewView, A_(), ViewGroup.LayoutParams(-1, -1))
        }
    }
}
