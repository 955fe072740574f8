package com.bytedance.ep.danmaku.item

/**
 * Exposes only the time field, so callers can order or filter items without knowing the concrete
 * type.
 */
interface DanmakuTimed {

    val time: Long
}
