/*
 * Mutable holder for one card's detail data, which toBundle packs into a Bundle under fixed string
 * keys.
 */
package com.bytedance.ep.i_detail.common

import android.graphics.Rect
import android.os.Bundle
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods

class DetailCardData {

    /**
     * Rect is Parcelable, so toBundle stores it with putParcelable.
     */
    var cardRect: Rect? = null
    var goods: Goods? = null
    var video: Video? = null
    var cover: Image? = null
    var videoDes: String? = null
    var teacherName: String? = null
    /**
     * Declared as HashMap, which is Serializable, rather than Map, so putSerializable can take it.
     */
    var logExtra: HashMap<String, Any>? = null

    /**
     * Null fields are still put, so each key exists with a null value, and readers must use these
     * exact keys.
     */
    fun toBundle(): Bundle {
        return Bundle().apply {
            putParcelable("feed_card_rect", cardRect)
            putSerializable("feed_card_goods", goods)
            putSerializable("detail_card_cover", cover)
            putSerializable("video_info", video)
            putSerializable("logger_extra", logExtra)
            putString("video_des", videoDes)
            putString("teacher_name", teacherName)
        }
    }
}
