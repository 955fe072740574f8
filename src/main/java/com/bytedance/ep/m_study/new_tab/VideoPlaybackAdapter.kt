/*
 * Implements every callback of h with an empty body. The two that return Boolean always answer
 * false. Being open, it lets a subclass override only the callbacks it cares about and inherit
 * do-nothing behaviour for the rest. No method reads its arguments or keeps state, so calls in any
 * order and any number are harmless.
 */
package com.bytedance.ep.m_study.new_tab

import com.ss.android.videoshop.a.d
import com.ss.android.videoshop.api.h
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.context.VideoContext
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.VideoEngineInfos
import com.ss.ttvideoengine.model.VideoInfo
import com.ss.ttvideoengine.utils.Error

open class VideoPlaybackAdapter : h {
    override fun m(player: o, playConfig: b_2) {}
    override fun n(player: o, playConfig: b_2) {}
    override fun a(player: o, playConfig: b_2, text: String, flag: Boolean, extraFlag: Boolean) {}
    override fun d(player: o, playConfig: b_2) {}
    override fun e(player: o, playConfig: b_2) {}
    override fun f(player: o, playConfig: b_2) {}
    override fun g(player: o, playConfig: b_2) {}
    override fun h(player: o, playConfig: b_2) {}
    override fun i(player: o, playConfig: b_2) {}
    override fun j(player: o, playConfig: b_2) {}
    override fun k(player: o, playConfig: b_2) {}
    override fun l(player: o, playConfig: b_2) {}
    override fun a(player: o, playConfig: b_2) {}
    /**
     * Like all the Unit overrides here, this ignores every argument, including the VideoContext.
     */
    override fun a(player: o, playConfig: b_2, context: VideoContext, result: Boolean, extra: Int, isPrepared: Boolean, firstFrame: Boolean) {}
    override fun b(player: o, playConfig: b_2) {}
    override fun c(player: o, playConfig: b_2) {}
    override fun a(player: o, playConfig: b_2, extra: Boolean) {}
    override fun a(player: o, playConfig: b_2, result: Boolean, extra: Int, isPrepared: Boolean, firstFrame: Boolean) {}
    override fun b(player: o, playConfig: b_2, result: Boolean) {}
    override fun c(player: o, playConfig: b_2, result: Boolean) {}
    override fun a(player: o, playConfig: b_2, extra: Int) {}
    override fun b(player: o, playConfig: b_2, extra: Int) {}
    override fun c(player: o, playConfig: b_2, extra: Int) {}
    override fun d(player: o, playConfig: b_2, extra: Int) {}
    override fun e(player: o, playConfig: b_2, extra: Int) {}
    override fun f(player: o, playConfig: b_2, extra: Int) {}
    override fun g(player: o, playConfig: b_2, extra: Int) {}
    override fun a(player: o, playConfig: b_2, width: Int, height: Int) {}
    override fun b(player: o, playConfig: b_2, width: Int, height: Int) {}
    /**
     * The Long overloads differ from the Int ones only in argument type. Passing a Long picks
     * these no-op bodies.
     */
    override fun b(player: o, playConfig: b_2, _playPositionMs: Long) {}
    override fun a(player: o, playConfig: b_2, _playPositionMs: Long) {}
    override fun a(player: o, playConfig: b_2, resolution: Resolution, extra: Int) {}
    override fun a(player: o, playConfig: b_2, resolution: Resolution, extra: Boolean) {}
    /**
     * The only callback without the player and playConfig arguments. It also does nothing.
     */
    override fun a(arg: VideoInfo) {}
    override fun a(player: o, playConfig: b_2, resolution: VideoEngineInfos) {}
    override fun a(player: o, playConfig: b_2, error: Error) {}
    /**
     * Always returns false, whatever event it receives.
     */
    override fun a(player: o, playConfig: b_2, event: d): Boolean {
        return false
    }

    /**
     * Always returns false, whatever flags and volume are passed.
     */
    override fun a(player: o, playConfig: b_2, isMool: Boolean, volume: Int, isDialog: Boolean): Boolean {
        return false
    }

}
