/*
 * Carries one reply page as public fields. Gson maps each field from the JSON key named in its
 * @SerializedName. The numeric and boolean fields fall back to 0 or false when their key is
 * missing, and goodsList and requestId fall back to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetTeacherRecommendCourseResponse(
    @SerializedName("student_count")
    @JvmField
    var studentCount: Int = 0,
    @SerializedName("selling_course_count")
    @JvmField
    var sellingCourseCount: Int = 0,
    @SerializedName("goods_list")
    @JvmField
    var goodsList: List<Goods>? = null,
    @SerializedName("has_more")
    @JvmField
    var hasMore: Boolean = false,
    @SerializedName("next_cursor")
    @JvmField
    var nextCursor: Long = 0L,
    @SerializedName("request_id")
    @JvmField
    var requestId: String? = null
) : Serializable {
    companion object {
        /**
         * Kept at 1 so stored Java-serialized copies can still be read; changing it makes earlier
         * copies fail to deserialize.
         */
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
