/*
 * Lists the kinds of material, each with the integer code held in value.
 */
package com.bytedance.ep.rpc_idl.model.ep.im_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 素材类型
 */

enum class ImMaterialType(
    @JvmField val value: Int
) {

    /**
     * Gson writes and reads this constant as the string "1", and that string is kept equal to
     * value by hand.
     */
    @SerializedName("1")
    Img(1), // 图片
    @SerializedName("2")
    Video(2), // 视频
    @SerializedName("3")
    Text(3); // 文本

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
