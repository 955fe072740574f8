/*
 * Acts as a player layer and as the screencast Controller. When it is attached, it adds a
 * full-size ScreenCastLayerView, keeps that view as its Listener, and hands itself back as the
 * view's callback. On screencast enter it calls b(false) through the P() chain, and on exit it
 * calls b(true). It then reports visibility or a tap to the view.
 */
package com.bytedance.ep.m_video_lesson.video.layer.screencast

import android.view.View
import android.view.ViewGroup
import com.bytedance.ep.m_video.entity.isFullScreenOnly
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.ByteCastHelper
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

class ScreencastLayer : b_2(), ScreencastContract.Controller {

    private var callback: ScreencastContract.Listener? = null

    /**
     * Falls back to 0 when V() or its c() yields null.
     */
    override val position: Long get() = V()?.c()?.toLong() ?: 0L

    override fun b(): Int {
        return LayerIds.instance.layerIdLL
    }

    override fun updateProgress(position: Long, duration: Long) {
    }

    override fun c(): ArrayList<Int> {
        return arrayListOf(PlayerEvent.SCREENCAST_ENTER, PlayerEvent.SCREENCAST_EXIT, 300)
    }

    override fun C_(): Set<Int> {
        return setOf(PlayerEvent.SCREENCAST_ENTER)
    }

    override fun hideControls() {
        P()?.a(a_2(209, V()?.c()))
    }

    override fun showControls() {
        // A null k() counts as false, so controls stay hidden.
        if (V()?.k() == true && !isCastPlaying()) {
            a(a_2(104))
        }
    }

    private fun isCastPlaying(): Boolean {
        return T().isFullScreenOnly
    }

    override fun u_(): Boolean {
        // Is false until the view has been added, or whenever that view is not visible.
        return (callback as? View)?.visibility == View.VISIBLE
    }

    override fun a(event: g?): Boolean {
        // A null event skips all handling and goes straight to super.
        event ?: return super.a(event as g?)
        when (event.g()) {
            PlayerEvent.SCREENCAST_ENTER -> {
                P()?.d()?.u()?.b(false)
                callback?.onVisibilityChanged(V()?.k() ?: false)
            }
            300 -> {
                // Event 300 repeats the enter handling, but only while casting is available and
                // the cast view is visible.
                if (ByteCastHelper.isCastAvailable() && u_()) {
                    P()?.d()?.u()?.b(false)
                    callback?.onVisibilityChanged(V()?.k() ?: false)
                }
            }
            PlayerEvent.SCREENCAST_EXIT -> {
                P()?.d()?.u()?.b(true)
                callback?.onTap()
            }
        }
        // Every event, whether handled or not, still passes to super.
        return super.a(event)
    }

    private fun addCastView() {
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The callback is set only here, so any callback calls made before attach do nothing.
        callback = ScreenCastLayerView(S()).apply {
            setCallback(this@ScreencastLayer)
        }
        a(callback as View, R(), lp)
    }

    override fun a(list: MutableList<Int>, player: o?) {
        // The base setup runs first, and only then is the cast view added.
        super.a(list, player)
        addCastView()
    }
}
