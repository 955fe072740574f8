/*
 * Opens an order page for a Goods item with extra params and reports whether it succeeded through
 * a Boolean callback.
 */
package com.bytedance.ep.i_video_lesson

import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods

interface FlutterOrderJumper {
    fun jumpToFlutterOrderPage(
        goods: Goods,
        params: Map<String, Any?>,
        callback: (success: Boolean) -> Unit
    )
}
