package com.bytedance.ep.ebase.goodsbridge

import com.bytedance.ep.ebase.flutter.plugin.LessonPlugin
import com.bytedance.ep.i_video_lesson.FlutterOrderJumper
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods

object GoodsFlutterBridge : FlutterOrderJumper {

    /**
     * Forwards everything unchanged to LessonPlugin. A null callback is passed on as null.
     */
    override fun openOrderPage(
        goods: Goods,
        params: Map<String, Any>,
        callback: ((Boolean) -> Unit)?
    ) {
        LessonPlugin.openOrderPage(goods, params, callback)
    }
}
