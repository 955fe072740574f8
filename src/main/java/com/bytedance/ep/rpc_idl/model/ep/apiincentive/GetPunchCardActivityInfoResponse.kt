/*
 * Response model with two Boolean flags mapped from the JSON keys bought_video_course and
 * can_involve; both start as false.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetPunchCardActivityInfoResponse(
    // 是否购买过视频课程
    @SerializedName("bought_video_course")
    @JvmField
    var boughtVideoCourse: Boolean = false,
    // 是否可以参加活动
    @SerializedName("can_involve")
    @JvmField
    var canInvolve: Boolean = false
) : Serializable {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed at 1; changing it makes previously serialized instances fail to deserialize.
         */
        private const val serialVersionUID: Long = 1
    }
}
