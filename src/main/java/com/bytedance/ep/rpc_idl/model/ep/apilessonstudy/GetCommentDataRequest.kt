/*
 * Holds the parameters of a comment data request as mutable, nullable fields, each mapped by Gson
 * to its snake_case JSON key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetCommentDataRequest(
    @JvmField
    @SerializedName("lesson_id")
    var lessonId: Long? = null,
    @JvmField
    @SerializedName("video_group_id")
    var videoGroupId: Long? = null,
    @JvmField
    @SerializedName("ignore_others_comment")
    var ignoreOthersComment: Boolean? = null
): Serializable {
    companion object {
        /**
         * An instance serialized with java.io.Serializable reads back only where this id matches.
         */
        private const val serialVersionUID: Long = 1L
    }
}
