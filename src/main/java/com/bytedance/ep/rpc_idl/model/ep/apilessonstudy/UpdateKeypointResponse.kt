/*
 * Carries a single Long under the JSON key "comment_id" for Gson and supports Java serialization;
 * equality, hashing and printing all rest on that one value.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UpdateKeypointResponse(@JvmField @SerializedName("comment_id") var commentId: Long = 0L) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateKeypointResponse) return false
        if (commentId != other.commentId) return false
        return true
    }

    override fun hashCode(): Int {
        // Long.hashCode XORs the upper and lower halves, so 1L shl 32 hashes to 1.
        return commentId.hashCode()
    }

    override fun toString(): String {
        return "UpdateKeypointResponse(commentId=$commentId)"
    }
}
