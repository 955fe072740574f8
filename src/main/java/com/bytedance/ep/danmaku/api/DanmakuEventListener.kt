/*
 * Callback contract through which danmaku code reports layer, visibility, style, selection,
 * report, text and per-item state events; the fullscreen or all flag travels with the event it
 * qualifies.
 */
package com.bytedance.ep.danmaku.api

import com.bytedance.ep.danmaku.config.DanmakuStyle
import com.bytedance.ep.danmaku.item.DanmakuTimed

interface DanmakuEventListener {
    fun onLayerChanged(layer: Int)
    fun onLayerVisibilityChanged(layer: Int, visible: Boolean)
    fun onSettingsChanged(style: DanmakuStyle)
    fun onItemSelected(item: DanmakuTimed, fullscreen: Boolean)
    fun onReportSent(group: String, from: Int, fullscreen: Boolean)
    fun onTextChanged(text: String, fullscreen: Boolean)
    fun onStateChanged(state: Boolean, value: Int)
    fun onItemStateChanged(item: DanmakuTimed, all: Boolean)
    fun onItemHighlighted(item: DanmakuTimed, all: Boolean)
}
