/*
 * Contract for a host that supplies a DiggPanel and accepts a player listener.
 */
package com.bytedance.ep.danmaku.player

interface DiggHost {
    fun getDiggView(): DiggPanel
    fun bind(listener: DanmakuPlayerListener)
}
