/*
 * Wraps one optional WorksCommentInfo, mapped by Gson to the JSON key "comment", in a Serializable
 * data class. Its equals, hashCode and toString each call PatchProxy.proxy first with this
 * instance, the shared changeQuickRedirect field and a fixed number, and return the proxied value
 * when isSupported is true. Only otherwise do they use the comment field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiworkscomment

import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksCommentInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetWorksCommentResponse(
    @SerializedName("comment")
    var comment: WorksCommentInfo? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(
                other
            ),
            this,
            changeQuickRedirect,
            false,
            27333
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GetWorksCommentResponse) {
            return false
        }

        // Relies on WorksCommentInfo.equals, so equality goes only as deep as that type's own
        // comparison; two null comments are equal.
        if (comment != other.comment) {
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
            27332)
             if (result.isSupported) {
             return result.result as Int
        }
        return comment?.hashCode() ?: 0

    }

    override fun toString(): String {
        val result = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
           false,
            27336
       )
        if (result.isSupported) {
            // Throws if the proxied value is null or not a String.
            return result.result as String
        }
        return "GetWorksCommentResponse(comment=$comment)"
    }

    companion object{
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
