/*
 * Routes order-page jumps to LessonPlugin unchanged. The unchecked cast adds no runtime check, so
 * entries holding null reach the plugin as they are.
 */
package com.bytedance.ep.ebase.goodsbridge

import com.bytedance.ep.ebase.flutter.plugin.LessonPlugin
import com.bytedance.ep.i_video_lesson.FlutterOrderJumper
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods

object GoodsFlutterBridge : FlutterOrderJumper {

    /**
     * Forwards everything unchanged to LessonPlugin.
     */
    @Suppress("UNCHECKED_CAST")
    override fun jumpToFlutterOrderPage(
        goods: Goods,
        params: Map<String, Any?>,
        callback: (Boolean) -> Unit
    ) {
        LessonPlugin.openOrderPage(goods, params as Map<String, Any>, callback)
    }
}
