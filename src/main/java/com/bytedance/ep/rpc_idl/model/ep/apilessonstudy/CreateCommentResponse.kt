/*
 * Wraps the single comment_id returned after a comment is created. Its equals, hashCode and
 * toString return PatchProxy.proxy's result when it reports isSupported, and otherwise use
 * commentId alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CreateCommentResponse(
        @SerializedName("comment_id")
        var commentId: String? = null
) : Serializable {

    companion object {
        /**
         * Java serialization compares this with the stream's value when reading an instance.
         */
        private const val serialVersionUID: Long = 1
        /**
         * Static and null by default; the three methods below pass it to PatchProxy.proxy.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {

        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25667);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean;
        }

        if (this === other) return true
        if (other !is CreateCommentResponse) return false

        // Without a supported patch result, two responses are equal only when their commentId
        // strings are equal, including both null.
        if (commentId != other.commentId) return false

        return true
    }

    override fun hashCode(): Int {

        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25666);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int;
        }

        // A null commentId hashes to 0, which agrees with equals treating two nulls as equal.
        return commentId?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25669);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String;
        }

        return "CreateCommentResponse(commentId=$commentId)"
    }

}
