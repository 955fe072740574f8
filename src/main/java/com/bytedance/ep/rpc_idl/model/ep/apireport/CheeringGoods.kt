/*
 * Pairs a goods id with its image, the element type of a category's goods list; goodsId stays 0
 * and img null when their JSON keys are absent.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheeringGoods(
    @SerializedName("goods_id")
    @JvmField
    var goodsId: Long = 0,
    @SerializedName("img")
    @JvmField
    var img: Image? = null,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }
}
