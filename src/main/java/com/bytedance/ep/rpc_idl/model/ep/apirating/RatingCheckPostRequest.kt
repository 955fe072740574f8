/*
 * Request carrying course_id and goods_id, answered by RatingCheckPostResponse.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Both ids are nullable Long; by Gson's default a null id is left out of the JSON rather than sent
 * as 0.
 */
data class RatingCheckPostRequest(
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
