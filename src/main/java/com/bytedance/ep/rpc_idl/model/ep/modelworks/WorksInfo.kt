/*
 * Describes one work: ids for the work, an IM group and a course, its text and media list, the
 * User, review and works status codes, the creation time, nested comment and digg summaries, and
 * the is_own flag. Gson fills the public @JvmField fields from snake_case keys. Because every
 * constructor parameter has a default, Kotlin also emits a no-arg constructor. equals, hashCode
 * and toString consult PatchProxy first and use their field code only when its result is
 * unsupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelworks

import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WorksInfo constructor(
    @JvmField
    @SerializedName("works_id")
    var worksId: String? = null,

    @JvmField
    @SerializedName("im_group_id")
    var imGroupId: String? = null,

    @JvmField
    @SerializedName("course_id")
    var courseId: String? = null,

    @JvmField
    @SerializedName("text")
    var text: String? = null,

    @JvmField
    @SerializedName("media_works_list")
    var mediaWorksList: List<MediaInfo>? = null,

    @JvmField
    @SerializedName("user")
    var user: User? = null,

    @JvmField
    @SerializedName("review_status")
    var reviewStatus: Int = 0,

    @JvmField
    @SerializedName("create_time")
    var createTime: Long = 0,

    @JvmField
    @SerializedName("works_comments")
    var worksComments: WorksCommentInner? = null,

    @JvmField
    @SerializedName("works_diggs")
    var worksDiggs: WorksDiggInner? = null,

    @JvmField
    @SerializedName("works_status")
    var worksStatus: Int = 0,

    @JvmField
    @SerializedName("is_own")
    var isOwn: Boolean = false
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(other),
            this,
            changeQuickRedirect,
            false,
            28473
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is WorksInfo) return false

        // Checks all twelve fields in declaration order and returns on the first mismatch.
        // worksComments and worksDiggs compare through their own equals, so nested digg lists are
        // compared entry by entry.
        if (worksId != other.worksId) return false
        if (imGroupId != other.imGroupId) return false
        if (courseId != other.courseId) return false
        if (text != other.text) return false
        if (mediaWorksList != other.mediaWorksList) return false
        if (user != other.user) return false
        if (reviewStatus != other.reviewStatus) return false
        if (createTime != other.createTime) return false
        if (worksComments != other.worksComments) return false
        if (worksDiggs != other.worksDiggs) return false
        if (worksStatus != other.worksStatus) return false
        if (isOwn != other.isOwn) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            28472
        )
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Each nullable field adds 0 when null. Int fields are added unchanged, createTime folds
        // its Long bits and isOwn adds 1 or 0, with the running value multiplied by 31 before each
        // step. With all defaults except isOwn set to true, the result is 1, because every earlier
        // step stays 0.
        var result = worksId?.hashCode() ?: 0
        result = 31 * result + (imGroupId?.hashCode() ?: 0)
        result = 31 * result + (courseId?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (mediaWorksList?.hashCode() ?: 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        // reviewStatus is a plain Int rather than a WorksReviewStatus constant, so whatever number
        // it holds goes into the hash directly.
        result = 31 * result + reviewStatus
        result = 31 * result + createTime.hashCode()
        result = 31 * result + (worksComments?.hashCode() ?: 0)
        result = 31 * result + (worksDiggs?.hashCode() ?: 0)
        result = 31 * result + worksStatus
        result = 31 * result + (if (isOwn) 1 else 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            28475
        )
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // Prints all twelve fields, including the nested objects' own toString output, so one call
        // can print entire comment and digg lists.
        return "WorksInfo(worksId=$worksId, imGroupId=$imGroupId, courseId=$courseId, " +
                "text=$text, mediaWorksList=$mediaWorksList, user=$user, " +
                "reviewStatus=$reviewStatus, createTime=$createTime, worksComments=$worksComments, " +
                "worksDiggs=$worksDiggs, worksStatus=$worksStatus, isOwn=$isOwn)"
    }

    companion object {
        /**
         * A fixed stream id, shared with the nested model classes, lets whole WorksInfo graphs
         * serialize consistently.
         */
        private const val serialVersionUID: Long = 1

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}
