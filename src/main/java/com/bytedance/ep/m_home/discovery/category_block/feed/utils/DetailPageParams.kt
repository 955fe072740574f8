/*
 * Mutable holder of what opening a detail page takes: video, image, goods, a Rect, extras, schema
 * and entry source, with every field starting as null.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.utils

import android.graphics.Rect

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods

class DetailPageParams {
    var video: Video? = null
    var image: Image? = null
    var goods: Goods? = null
    var rect: Rect? = null
    var extras: HashMap<String, Any>? = null
    var schema: String? = null
    var enterFrom: String? = null
}
