/*
 * Request identifying a rating by rating_id together with its course_id and goods_id.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All three ids are nullable, so a request built with no arguments leaves every id unset, and Gson
 * omits them from the JSON.
 */
data class RatingDeleteRequest(
    @JvmField
    @SerializedName("rating_id")
    var ratingId: Long? = null,
    @JvmField
    @SerializedName("course_id")
    var courseId: Long? = null,
    @JvmField
    @SerializedName("goods_id")
    var goodsId: Long? = null,
) : Serializable {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1

    }
}
