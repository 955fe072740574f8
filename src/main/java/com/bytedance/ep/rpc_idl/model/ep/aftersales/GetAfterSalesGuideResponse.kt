/*
 * After-sales guide reply with two schema strings and optional Goods.
 */
package com.bytedance.ep.rpc_idl.model.ep.aftersales

import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetAfterSalesGuideResponse (
    @SerializedName("group_chat_schema")
    var groupChatSchema:String? = null,

    @SerializedName("study_schema")
    var studySchema:String? = null,

    @SerializedName("goods")
    var goods: Goods? = null
): Serializable{
    companion object {
        private const val serialVersionUID = 1L

    }

}
