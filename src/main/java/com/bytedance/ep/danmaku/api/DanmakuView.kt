package com.bytedance.ep.danmaku.api

import android.graphics.Path
import android.view.View
import com.bytedance.ep.danmaku.config.DanmakuStyle
import com.bytedance.ep.danmaku.config.DanmakuSwitches
import com.bytedance.ep.danmaku.config.LayoutSettings
import com.bytedance.ep.danmaku.config.Settings2

/**
 * danmakuView may be null, so callers must check it before adding it to a layout.
 */
interface DanmakuView {
    val danmakuView: View?
    val opacity: Float
    /**
     * The settings groups exposed below are expected to belong to the Settings2 object passed
     * here.
     */
    fun setSettings(style: Settings2)
    fun bindPlayParams(params: DanmakuPlayParams)
    fun setListener(listener: DanmakuEventListener)
    val danmakuSwitches: DanmakuSwitches
    val layoutSettings: LayoutSettings
    val stateSettings: DanmakuStyle
    /**
     * playbackPosition is an Int, while the host reports its playback position as a Long.
     */
    fun addPaths(paths: List<Path>, playbackPosition: Int, isPlaying: Boolean)
    fun setTapActions(onTap: () -> Unit, onLongTap: () -> Unit, tapEnabled: Boolean, longTapEnabled: Boolean)
    fun setTouchEnabled(enabled: Boolean)
    fun hitTest(x: Float, y: Float): Boolean
    /**
     * Opens the input for a new danmaku at the play position: [onShow] runs as it comes up,
     * [onDismiss] when it goes; [fullScreen] gives it the dark full screen form.
     */
    fun showInputPanel(onShow: () -> Unit, onDismiss: () -> Unit, fullScreen: Boolean, portrait: Boolean)
    fun release()
    fun clearDanmaku()
}
