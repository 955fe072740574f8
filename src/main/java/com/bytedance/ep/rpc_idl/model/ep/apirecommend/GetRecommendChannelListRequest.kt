/*
 * Request carrying one optional goods_supply value; it is null by default, and Gson by default
 * leaves null fields out of the JSON it writes.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetRecommendChannelListRequest(
        @JvmField
        @SerializedName("goods_supply")
        var goodsSupply: Int? = null
): Serializable{
        companion object{
                private const val serialVersionUID:Long = 1L

                @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
