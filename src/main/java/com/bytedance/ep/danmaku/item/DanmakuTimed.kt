package com.bytedance.ep.danmaku.item

/**
 * Exposes the time and id, so callers can order, filter or name items without knowing the concrete
 * type.
 */
interface DanmakuTimed {

    val time: Long

    /** The danmaku's id on the server (what the player's danmaku layer logs and reports). */
    fun getDanmakuId(): Long
}
