/*
 * Wraps the single recommended goods Cell for the learning context. It stays null when the reply
 * has no recommend_goods key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetRecommendGoodsInLearningResponse(
        @SerializedName("recommend_goods")
        var recommendGoods: Cell? = null
) : Serializable {
    companion object{
        private const val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
