/*
 * Wraps a single optional comment id, mapped by Gson to "comment_id", in a Serializable data
 * class. Each of equals, hashCode and toString first passes its arguments, this instance and the
 * shared changeQuickRedirect field to PatchProxy.proxy, and returns the cast proxied result when
 * isSupported is true. Otherwise it compares, hashes or prints commentId.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiworkscomment

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetWorksCommentRequest(
    @SerializedName("comment_id")
    var commentId: Long? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(
                other
            ),
            this,
            changeQuickRedirect,
            false,
            27328
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GetWorksCommentRequest) {
            return false
        }

        if (commentId != other.commentId) {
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
            27327)
             if (result.isSupported) {
             return result.result as Int
        }
        // Long.hashCode folds the high and low 32 bits together, so commentId=5 hashes to 5 and a
        // null id hashes to 0.
        return commentId?.hashCode() ?: 0

    }

    override fun toString(): String {
        val result = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
           false,
            27330
       )
        if (result.isSupported) {
            return result.result as String
        }
        return "GetWorksCommentRequest(commentId=$commentId)"
    }

    companion object{
        /**
         * A fixed serialVersionUID keeps Java deserialization from rejecting data only because the
         * class's computed default UID would differ.
         */
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
