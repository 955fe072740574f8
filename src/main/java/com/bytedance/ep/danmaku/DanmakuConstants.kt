package com.bytedance.ep.danmaku

/**
 * The danmaku resources the code names.
 */
object DanmakuConstants {
    object Colors {
        /** Border of the viewer's own danmaku. */
        val outline = R.color.danmaku_outline
    }
}
