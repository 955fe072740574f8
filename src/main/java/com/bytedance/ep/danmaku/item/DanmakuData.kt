/*
 * A mutable danmaku item holding its text payload, time, duration, scale and visibility. a()
 * returns a fixed priority, d() returns scale and e() returns visible.
 */
package com.bytedance.ep.danmaku.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DanmakuData : com.alvabex.common.meteor.a.a_2(), DanmakuTimed {

    companion object {

        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Fixed at 2000, the same number DanmakuRendererFactory.b() returns.
     */
    private var priority: Int = 2000

    override var time: Long = 0L

    var duration: Long = 0L
    var scale: Double = 0.0
    var visible: Boolean = false

    /**
     * While this is null, DanmakuTextRenderer skips the painter setup and treats the item as not
     * visible.
     */
    var textData: com.alvabex.common.meteor.render.a.b.a_2? = null

    override fun a(): Int = priority

    override fun d(): Double = scale

    override fun e(): Boolean = visible

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2652)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "EPDanmakuData(textData = $textData)"
    }
}
