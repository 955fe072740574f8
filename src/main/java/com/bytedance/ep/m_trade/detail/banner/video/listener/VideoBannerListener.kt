/*
 * A banner video listener that reacts to lifecycle callbacks and player events. b(owner, context)
 * calls K() when z() is true. a(owner, context) calls u() only when C() holds, z() is false, no
 * manual command is recorded, the host reports the current video and the H() and G() values
 * differ. manualCommand is set in a(player, config, event) from event 208's payload and cleared by
 * 207 or 214. All other overrides have empty bodies or return false.
 */
package com.bytedance.ep.m_trade.detail.banner.video.listener

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ep.m_trade.detail.IGoodsDetailPagerOperation
import com.bytedance.ep.m_video.event.ManualCommandParams
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.a.d
import com.ss.android.videoshop.api.h
import com.ss.android.videoshop.api.j
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.context.VideoContext

/**
 * 轮播视频监听器
 */
class VideoBannerListener : h.a_2(), j {
    /**
     * 父级宿主
     */
    private var detailHost: IGoodsDetailPagerOperation? = null

    /**
     * 是否手动命令
     */
    private var manualCommand = false

    /**
     * Until this is called, detailHost is null. a(owner, context) then treats currentVideo as
     * false and never calls u().
     */
    fun setDetailHost(detailHost: IGoodsDetailPagerOperation) {
        this.detailHost = detailHost
    }

    override fun a(type: NetworkUtils.NetworkType?, context: VideoContext?, context1: Context?, intent: Intent?) {

    }

    override fun a(context: VideoContext?, flag: Boolean) {

    }

    override fun b(context: VideoContext?, flag: Boolean) {

    }

    override fun c(context: VideoContext?) {

    }

    /**
     * Always returns false.
     */
    override fun a(context: VideoContext?): Boolean {
        return false
    }

    override fun b(context: VideoContext?) {

    }

    override fun a(flag: Boolean, index: Int, flag1: Boolean) {

    }

    /**
     * Always returns false, whatever arguments are given.
     */
    override fun b(flag: Boolean, index: Int, flag1: Boolean): Boolean {
        return false
    }

    override fun b(owner: LifecycleOwner?, context: VideoContext?) {
        if (PatchProxy.proxy(arrayOf(owner, context), this, changeQuickRedirect, false, 16092).isSupported) {
            return
        }
        // The null check comes first, so a null context does nothing.
        if (context != null && context.z()) {
            context.K()
        }
    }

    override fun c(owner: LifecycleOwner?, context: VideoContext?) {

    }

    override fun d(owner: LifecycleOwner?, context: VideoContext?) {

    }

    override fun e(owner: LifecycleOwner?, context: VideoContext?) {

    }

    override fun f(owner: LifecycleOwner?, context: VideoContext?) {

    }

    override fun a(owner: LifecycleOwner?, context: VideoContext?) {
        if (PatchProxy.proxy(arrayOf(owner, context), this, changeQuickRedirect, false, 16094).isSupported) {
            return
        }
        // A null context gives 0 for both values, which makes atEnd true. For example, if H() and
        // G() both return 5000, atEnd is true and u() is skipped.
        val position = context?.H() ?: 0
        val duration = context?.G() ?: 0
        val atEnd = position == duration
        val currentVideo = detailHost?.isCurrentVideo ?: false
        // All five conditions must hold. A single recorded manual command blocks u() until event
        // 207 or 214 clears it.
        if (context != null && context.C() && !context.z() && !manualCommand && currentVideo && !atEnd) {
            context.u()
        }
    }

    override fun a(player: o?, config: b_2?, event: d?): Boolean {
        val result = PatchProxy.proxy(arrayOf(player, config, event), this, changeQuickRedirect, false, 16093)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // For event 208, manualCommand becomes true only when the payload is a
        // ManualCommandParams; any other payload, null included, sets it to false.
        if (event != null && event.a() == 208) {
            val data = event.b()
            manualCommand = data is ManualCommandParams
        } else if ( event != null && event.a() == 207 || event != null && event.a() == 214) {
            manualCommand = false
        }
        // The base result is returned for every event, whether or not the flag changed.
        return super.a(player, config, event)
    }

    /**
     * Passed to the PatchProxy.proxy calls in this class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
