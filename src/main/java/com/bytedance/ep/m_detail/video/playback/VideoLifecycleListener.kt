/*
 * Watches player events and lifecycle callbacks. It keeps manuallyPaused to record whether the
 * latest event 208 carried a ManualCommandParams payload. The event callback writes the flag, and
 * one lifecycle callback reads it before it calls u(). Once a 208 event carries
 * ManualCommandParams, that call is skipped until a 207 or 214 event clears the flag. Most of the
 * other overrides are empty or return false.
 */
package com.bytedance.ep.m_detail.video.playback

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ep.m_video.event.ManualCommandParams
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.a.d
import com.ss.android.videoshop.api.h
import com.ss.android.videoshop.api.j
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.context.VideoContext

class VideoLifecycleListener : h.a_2(), j {
    /**
     * Only the event callback writes this flag. It starts false, so the first lifecycle call is
     * not blocked.
     */
    private var manuallyPaused = false

    override fun a(type: NetworkUtils.NetworkType?, videoContext: VideoContext?, context: Context?, intent: Intent?) {
    }

    override fun a(videoContext: VideoContext?): Boolean {
        return false
    }

    override fun a(owner: LifecycleOwner?, videoContext: VideoContext?) {
        if (PatchProxy.proxy(arrayOf<Any?>(owner, videoContext), this,
                        changeQuickRedirect, false, 11019).isSupported) {
            return
        }
        // u() runs only when all four conditions hold: videoContext is non-null, C() is true, z()
        // is false and manuallyPaused is false. If any one fails, nothing happens.
        if (videoContext != null && videoContext.C() && !videoContext.z() && !manuallyPaused) {
            videoContext.u()
        }
    }

    override fun b(videoContext: VideoContext?, isFullScreen: Boolean) {
    }

    override fun b(owner: LifecycleOwner?, videoContext: VideoContext?) {
        if (PatchProxy.proxy(arrayOf<Any?>(owner, videoContext), this,
                        changeQuickRedirect, false, 11017).isSupported) {
            return
        }
        // K() runs only for a non-null context whose z() is true. This callback leaves
        // manuallyPaused unchanged, so the flag carries over to the next lifecycle call.
        if (videoContext != null && videoContext.z()) {
            videoContext.K()
        }
    }

    override fun b(videoContext: VideoContext?) {
    }

    override fun c(videoContext: VideoContext?) {
    }

    override fun c(owner: LifecycleOwner?, videoContext: VideoContext?) {
    }

    override fun d(owner: LifecycleOwner?, videoContext: VideoContext?) {
    }

    override fun e(owner: LifecycleOwner?, videoContext: VideoContext?) {
    }

    override fun f(owner: LifecycleOwner?, videoContext: VideoContext?) {
    }

    override fun a(videoContext: VideoContext?, isFullScreen: Boolean) {
    }

    override fun a(isFullScreenMode: Boolean, playerType: Int, playFailPass: Boolean) {
    }

    override fun b(isFullScreenMode: Boolean, playerType: Int, playFailPass: Boolean): Boolean {
        return false
    }

    override fun a(player: o?, config: b_2?, event: d?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(player, config, event), this,
                changeQuickRedirect, false, 11018)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // 记录暂停是否由手动指令触发
        if (event != null && event.a() == 208) {
            // A 208 event whose payload has any other type sets the flag back to false. A null
            // event, or one with another code, leaves the flag as it was.
            manuallyPaused = event.b() is ManualCommandParams
        } else if (event != null && (event.a() == 207 || event.a() == 214)) {
            manuallyPaused = false
        }
        // The returned value always comes from super.a, after the flag has been updated.
        return super.a(player, config, event)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
