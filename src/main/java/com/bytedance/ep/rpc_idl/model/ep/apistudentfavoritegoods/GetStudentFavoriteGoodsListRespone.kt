/*
 * A cursor page of favourite goods with per-type counts; missing keys leave goodsList and
 * favoriteTypeNumList null, hasMore false and nextCursor 0.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods

import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One page of the student's favourite goods.
 */
data class GetStudentFavoriteGoodsListRespone(
    @SerializedName("goods_list")
    var goodsList: List<Goods>? = null,
    @SerializedName("has_more")
    var hasMore: Boolean = false,
    @SerializedName("next_cursor")
    var nextCursor: Long = 0L,
    @SerializedName("favorite_type_num_list")
    var favoriteTypeNumList: List<FavoriteTypeNums>? = null
) : Serializable {
    /**
     * serialVersionUID is fixed at 1, so Java deserialization's version check does not change with
     * the fields.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
