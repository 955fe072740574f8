/*
 * Extension on Danmaku that returns the constant 0.0, whatever the danmaku holds.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku.Danmaku

fun Danmaku.getDanmakuTime(): Double {
    return 0.0
}
