/*
 * Carries one comment record as mapped by Gson from snake_case keys. It holds string ids, creation
 * and update times as longs, and integer public_type and review_status codes. It also has optional
 * text, a list of MediaInfo items, an audio clip typed as Video, and nested WorksInfo and User
 * objects.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelworks

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WorksCommentInfo(
    @JvmField
    @SerializedName("comment_id")
    var commentId: String? = null,
    @JvmField
    @SerializedName("create_time")
    var createTime: Long = 0,
    @JvmField
    @SerializedName("update_time")
    var updateTime: Long = 0,
    @JvmField
    @SerializedName("works_id")
    var worksId: String? = null,
    @JvmField
    @SerializedName("works")
    var works: WorksInfo? = null,
    @JvmField
    @SerializedName("user_id")
    var userId: String? = null,
    @JvmField
    @SerializedName("teacher")
    var teacher: User? = null,
    @JvmField
    @SerializedName("public_type")
    var publicType: Int = 0,
    @JvmField
    @SerializedName("review_status")
    var reviewStatus: Int = 0,
    @JvmField
    @SerializedName("text")
    var text: String? = null,
    @JvmField
    @SerializedName("media_list")
    var mediaList: List<MediaInfo>? = null,
    @JvmField
    @SerializedName("audio")
    var audio: Video? = null
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Passes the primary defaults in declaration order: null ids, zero times and codes, and no
     * text, media or audio.
     */
    constructor() : this(null, 0, 0, null, null, null, null, 0, 0, null, null, null)
}
