/*
 * Holds nullable identifier strings, image and video lists, a user and a total watch time, read
 * and written by Gson under the snake_case keys and Java-serializable. equals, hashCode and
 * toString each first call PatchProxy.proxy with changeQuickRedirect and return its result when
 * isSupported is true, otherwise they fall back to field-by-field logic.
 */
package com.bytedance.ep.rpc_idl.model

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ExcellentPaperInfo(
    @JvmField
    @SerializedName("item_id")
    var itemId: String? = null,
    @JvmField
    @SerializedName("paper_id")
    var paperId: String? = null,
    @JvmField
    @SerializedName("course_id")
    var courseId: String? = null,
    @JvmField
    @SerializedName("item_answer_id")
    var itemAnswerId: String? = null,
    @JvmField
    @SerializedName("image_list")
    var imageList: List<Image>? = null,
    @JvmField
    @SerializedName("video_list")
    var videoList: List<Video>? = null,
    @JvmField
    @SerializedName("user")
    var user: User? = null,
    @JvmField
    @SerializedName("total_watch_time")
    var totalWatchTime: Long = 0
) : Serializable {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed at 1 so Java serialization keeps accepting earlier streams of this class while the
         * value stays unchanged.
         */
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 24950)
        // Without a proxy result, equal means the same reference or an ExcellentPaperInfo whose
        // eight fields all match; each 1/0 conditional only tests one field's equality.
        return (if (proxy.isSupported) proxy.result else this === other || other is ExcellentPaperInfo && itemId == other.itemId && (if (paperId == other.paperId)
            1
        else
            0) != 0 && (if (courseId == other.courseId) 1 else 0) != 0 && (if (itemAnswerId == other.itemAnswerId) 1 else 0) != 0 && (if (imageList == other.imageList) 1 else 0) != 0 && (if (videoList == other.videoList) 1 else 0) != 0 && (if (user == other.user) 1 else 0) != 0 && totalWatchTime == other.totalWatchTime) as Boolean
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24949)
        // The fallback folds the fields in declaration order with multiplier 31, counting nulls as
        // 0; with every field null and watch time 0, each step gives 0*31+0, so the hash is 0.
        return if (proxy.isSupported) (proxy.result as Int) else (((((((((itemId?.hashCode()
            ?: 0) * 31 + (paperId?.hashCode()
            ?: 0)) * 31 + (courseId?.hashCode() ?: 0)) * 31 + (itemAnswerId?.hashCode()
            ?: 0)) * 31 + (imageList?.hashCode() ?: 0)) * 31 + (videoList?.hashCode()
            ?: 0)) * 31 + (user?.hashCode() ?: 0)) * 31 + totalWatchTime.hashCode()))
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24952)
        return if (proxy.isSupported) (proxy.result as String) else ("ExcellentPaperInfo(itemId=" + itemId + ", paperId=" + paperId + ", courseId=" + courseId + ", itemAnswerId=" + itemAnswerId + ", imageList=" + imageList + ", videoList=" + videoList + ", user=" + user + ", totalWatchTime=" + totalWatchTime + ')')
    }
}
