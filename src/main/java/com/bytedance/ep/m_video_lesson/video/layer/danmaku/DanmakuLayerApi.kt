/*
 * Contract for a danmaku layer, also of type i: enabling and querying danmaku, binding to a player
 * with a context and config, consuming touch events, exposing opacity and receiving pause state.
 */
package com.bytedance.ep.m_video_lesson.video.layer.danmaku

import android.content.Context
import android.view.MotionEvent
import com.ss.android.videoshop.api.i
import com.ss.android.videoshop.entity.b_2

interface DanmakuLayerApi : i {
    fun setDanmakuEnabled(enabled: Boolean)
    val isDanmakuEnabled: Boolean

    fun bindPlayer(context: Context, playConfig: b_2): Boolean

    fun handleTouch(event: MotionEvent): Boolean

    val opacity: Float

    fun setPlaybackPaused(paused: Boolean)
}
