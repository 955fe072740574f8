/*
 * Reacts to lifecycle and player callbacks for a lesson's VideoContext, mainly by choosing when to
 * call u(), K() and s() on it. Player events update two flags, userPaused and shouldResumeOnExit.
 * shouldAutoPause reads them together with the play entity's auth type, and a(lifecycleOwner,
 * videoContext) consults it. Because one instance is registered as both j and h, the flags written
 * by player callbacks affect later lifecycle decisions. a(context) exits full screen through the
 * optional PlayerHost.
 */
package com.bytedance.ep.m_video_lesson.video

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ep.m_video.entity.playAuthType
import com.bytedance.ep.m_video.event.ManualCommandParams
import com.bytedance.ep.m_video.event.ScreenCastPauseParams
import com.bytedance.ep.m_video_lesson.utils.CoursePlayUtils
import com.bytedance.ep.m_video_lesson.video.layer.host.PlayerHost
import com.bytedance.ep.rpc_idl.model.ep.modellesson.PlayAuthType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.l
import com.ss.android.videoshop.api.h
import com.ss.android.videoshop.api.j
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.context.VideoContext

/**
 * lessonLayer may be null; then a(context) still returns true without exiting anything.
 */
class VideoLifecycleVideoHandler(private val lessonLayer: PlayerHost?)
    : h.a_2(), j {

    private fun shouldAutoPause(videoContext: VideoContext?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(videoContext), this, changeQuickRedirect, false, 21046)
        if (result.isSupported) return result.result as Boolean
        else {
            // The entity from videoContext?.r() is preferred; q() is used only when that entity is
            // null.
            var bindPlayEntity = videoContext?.r()?.getPlayEntity()
            l.b.a("VideoLifeCycleVideoHandler", "bindPlayEntity authType  ${bindPlayEntity.playAuthType}")
            if (bindPlayEntity == null) {
                bindPlayEntity = videoContext?.q()
            }
            // authType is null when neither source has an entity. Null never equals NoBuy.value,
            // so it doesn't block auto pause. Example: both flags false and authType equal to
            // NoBuy.value gives false; any other authType gives true.
            val authType: Int? = bindPlayEntity?.let { it.playAuthType }
            l.b.a("VideoLifeCycleVideoHandler", "authType  $authType")
            // Auto pause only when F() isn't true, the user hasn't paused, casting doesn't expect
            // a resume, and the lesson isn't NoBuy.
            // F() (the player library's short name; what it asks is not told) is left out: videoContext?.let { it.F() } != true
            return !userPaused && !shouldResumeOnExit && authType != PlayAuthType.NoBuy.value
        }
    }

    /**
     * Set by an event-208 ManualCommandParams; cleared by events 207 and 214 and by the c and e
     * player callbacks.
     */
    private var userPaused: Boolean = false

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Updated only by an event-208 ScreenCastPauseParams, so its value carries over across
     * lifecycle events until the next such command.
     */
    private var shouldResumeOnExit: Boolean = false
    private var firstLaunch: Boolean = true

    override fun b(context: VideoContext?) {}

    override fun c(context: VideoContext?) {}

    override fun a(networkType: NetworkUtils.NetworkType?, player: VideoContext?, context: Context?, intent: Intent?) {}

    override fun b(lifecycleOwner: LifecycleOwner?, it: VideoContext?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(lifecycleOwner, it), this, changeQuickRedirect, false, 21038).isSupported) {
            // Here and in c, K() is skipped while firstLaunch is true and background play is
            // enabled.
            if(firstLaunch && CoursePlayUtils.isBackgroundPlayEnabled()) return;
            it?.let { it.K() }
            // L() (the player library's short name; what it does is not told): it?.let { it.L() }
        }
    }

    override fun a(lifecycleOwner: LifecycleOwner?, videoContext: VideoContext?) {
        if (PatchProxy.proxy(arrayOf<Any?>(lifecycleOwner, videoContext), this, changeQuickRedirect, false, 21045).isSupported) {
            return
        } else if (videoContext != null && shouldAutoPause(videoContext) && !videoContext.z()) {
            videoContext.u()
        }
    }

    override fun e(lifecycleOwner: LifecycleOwner?, it: VideoContext?) {
    }

    override fun c(lifecycleOwner: LifecycleOwner?, it: VideoContext?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(lifecycleOwner, it), this, changeQuickRedirect, false, 21040).isSupported) {
            if(firstLaunch && CoursePlayUtils.isBackgroundPlayEnabled()) return;
            it?.let { it.K() }
            // L() (the player library's short name; what it does is not told): it?.let { it.L() }
        }
    }

    override fun d(lifecycleOwner: LifecycleOwner?, it: VideoContext?) {
    }

    override fun f(lifecycleOwner: LifecycleOwner?, it: VideoContext?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(lifecycleOwner, it), this, changeQuickRedirect, false, 21047).isSupported) {
            // K() then s() run in that order, with no firstLaunch or background play check, unlike
            // b and c.
            it?.let { it.K() }
            it?.let { it.s() }
            // t() (the player library's short name; what it does is not told): it?.let { it.t() }
        }
    }

    override fun b(it: VideoContext?, it1: Boolean) {

    }

    override fun a(it: VideoContext, config: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(it, (if (config) 1 else 0).toByte()), this, changeQuickRedirect, false, 21041).isSupported) return
        else {
            // K() runs only when z() is true; config is not read.
            if (it.z()){
                it.K()
            }
            // L() (the player library's short name; what it does is not told): it.L()
        }
    }

    override fun a(mediaPlayer: o?, playEntity: com.ss.android.videoshop.entity.b_2?, videoStateInquirer: com.ss.android.videoshop.a.d?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(mediaPlayer, playEntity, videoStateInquirer), this, changeQuickRedirect, false, 21042)
        if (result.isSupported) return result.result as Boolean
        else {
            // Event 208 carries pause command params; 207 and 214 clear the manual pause flag
            if (videoStateInquirer?.a() == 208) {
                val commandParams = videoStateInquirer?.b()
                if (commandParams is ManualCommandParams) {
                    userPaused = true
                } else if (commandParams is ScreenCastPauseParams) {
                    shouldResumeOnExit = !commandParams.exit
                }
            } else if (videoStateInquirer?.a() == 207 || videoStateInquirer?.a() == 214) {
                userPaused = false
            }
            // The flags are updated before super runs, and super's result is returned unchanged
            // for every event.
            return super.a(mediaPlayer, playEntity, videoStateInquirer)
        }
    }

    override fun c(playerStateInquirer: o?, playEntity: com.ss.android.videoshop.entity.b_2?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(playerStateInquirer, playEntity), this, changeQuickRedirect, false, 21043).isSupported) {
            super.c(playerStateInquirer, playEntity)
            // The flag is reset after the base callback.
            userPaused = false
        }
    }

    override fun e(playerStateInquirer: o?, playEntity: com.ss.android.videoshop.entity.b_2?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(playerStateInquirer, playEntity), this, changeQuickRedirect, false, 21044).isSupported) {
            super.e(playerStateInquirer, playEntity)
            userPaused = false
        }
    }

    override fun a(p0: Boolean, p1: Int, p2: Boolean) {

    }

    override fun b(p0: Boolean, p1: Int, p2: Boolean): Boolean {
        // Always returns false and has no side effects.
        return false
    }

    override fun a(context: VideoContext): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 21039)
        if (result.isSupported) {
            return result.result as Boolean
        } else {
            // Returns true whether or not a host was present to exit full screen.
            this.lessonLayer?.exitFullScreenPlay()
            return true;
        }
    }

}
