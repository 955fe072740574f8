/*
 * Page of CourseGoods returned for a goods request. Every parameter has a default, so Kotlin adds
 * a no-arg constructor, and a reply missing cursor, total_count or has_more keeps 0 or false.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.ep.rpc_idl.model.ep.teacherapicoursegoods.CourseGoods
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetGoodsResponse(
    @SerializedName("goods_list") var goodsList: List<CourseGoods>? = null,
    @SerializedName("cursor") var cursor: Long = 0L,
    @SerializedName("total_count") var totalCount: Long = 0L,
    @SerializedName("has_more") var hasMore: Boolean = false
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
