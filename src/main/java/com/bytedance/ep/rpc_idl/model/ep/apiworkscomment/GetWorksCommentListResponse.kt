/*
 * Holds one page of WorksCommentInfo items together with a next cursor and a more-data flag,
 * mapped by Gson to "works_Comments", "next_cursor" and "has_more". Like the other types here,
 * equals, hashCode and toString each try PatchProxy.proxy with the shared changeQuickRedirect
 * field first. They fall back to the field-based body only when the proxied result is not
 * supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiworkscomment

import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksCommentInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetWorksCommentListResponse(
    @SerializedName("works_Comments")
    var worksComments: List<WorksCommentInfo>? = null,
    @SerializedName("next_cursor")
    var nextCursor: Long = 0,
    @SerializedName("has_more")
    var hasMore: Boolean = false
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(
                other
            ),
            this,
            changeQuickRedirect,
            false,
            27323
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GetWorksCommentListResponse) {
            return false
        }

        // List equality compares elements pairwise in order, so the same comments in a different
        // order make two responses unequal.
        if (worksComments != other.worksComments) {
            return false
        }

        if (nextCursor != other.nextCursor) {
            return false
        }

        if (hasMore != other.hasMore) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
             false,
            27322)
             if (result.isSupported) {
             return result.result as Int
        }
        var hash = worksComments?.hashCode() ?: 0

        hash = 31 * hash + nextCursor.hashCode()

        // hasMore adds 1 or 0 rather than a Boolean hash; with no list, nextCursor=7 and
        // hasMore=true the hash goes 0, then 7, then 31*7+1=218.
        hash = 31 * hash + (if (hasMore) 1 else 0)

        return hash

    }

    override fun toString(): String {
        val result = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
           false,
            27324
       )
        if (result.isSupported) {
            return result.result as String
        }
        return "GetWorksCommentListResponse(worksComments=$worksComments, nextCursor=$nextCursor, hasMore=$hasMore)"
    }

    companion object{
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
