/*
 * Request body with an optional cursor and count; both are nullable Long, so unset values stay
 * null rather than 0 and differ from an explicit zero.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetMultiTeacherRecommendCourseRequest(
        @JvmField
        @SerializedName("cursor")
        var cursor: Long? = null,
        @JvmField
        @SerializedName("count")
        var count: Long? = null
): Serializable{
        companion object{
                private const val serialVersionUID:Long = 1L

                @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
