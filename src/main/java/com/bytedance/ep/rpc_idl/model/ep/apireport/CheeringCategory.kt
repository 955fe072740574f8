/*
 * Groups goods under a category id and name read from JSON; with every key missing, categoryId
 * stays 0 while categoryName and goods stay null, since all parameters default.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheeringCategory(
    @SerializedName("category_id")
    @JvmField
    var categoryId: Long = 0,
    @SerializedName("category_name")
    @JvmField
    var categoryName: String? = null,
    @SerializedName("goods")
    @JvmField
    var goods: List<CheeringGoods>? = null,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }
}
