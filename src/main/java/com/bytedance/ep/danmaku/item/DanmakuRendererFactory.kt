/*
 * Returns a new DanmakuTextRenderer on every a() call. b() reports 2000, which matches the
 * priority in DanmakuData.
 */
package com.bytedance.ep.danmaku.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DanmakuRendererFactory : com.alvabex.common.meteor.render.a.b_2 {

    override fun b(): Int {
        return 2000
    }

    override fun a(): com.alvabex.common.meteor.render.a.a_2<out com.alvabex.common.meteor.a.a_2> {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2661)
        if (proxy.isSupported) {
            // A supported proxy result replaces the new renderer and is cast to the same type.
            return proxy.result as com.alvabex.common.meteor.render.a.a_2<out com.alvabex.common.meteor.a.a_2>
        }
        return DanmakuTextRenderer()
    }

    companion object {

        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
