/*
 * Carries a works id plus cursor and count values, each optional and mapped by Gson to "works_id",
 * "cursor" and "count". The equals, hashCode and toString methods first defer to PatchProxy.proxy
 * with the shared changeQuickRedirect field and return its result when isSupported is true.
 * Otherwise they compare, hash or print all three fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiworkscomment

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetWorksCommentListRequest(
    @SerializedName("works_id")
    var worksId: Long? = null,
    @SerializedName("cursor")
    var cursor: Long? = null,
    @SerializedName("count")
    var count: Long? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(
                other
            ),
            this,
            changeQuickRedirect,
            false,
            27319
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GetWorksCommentListRequest) {
            return false
        }

        if (worksId != other.worksId) {
            return false
        }

        if (cursor != other.cursor) {
            return false
        }

        if (count != other.count) {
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
            27317)
             if (result.isSupported) {
             return result.result as Int
        }
        // Combines the three fields with the usual multiply-by-31 scheme, treating null as 0; for
        // worksId=1, cursor=2, count=3 the steps give 1, then 31*1+2=33, then 31*33+3=1026, and
        // Int overflow simply wraps.
        var hash = worksId?.hashCode() ?: 0

        hash = 31 * hash + (cursor?.hashCode() ?: 0)

        hash = 31 * hash + (count?.hashCode() ?: 0)

        return hash

    }

    override fun toString(): String {
        val result = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
           false,
            27321
       )
        if (result.isSupported) {
            return result.result as String
        }
        return "GetWorksCommentListRequest(worksId=$worksId, cursor=$cursor, count=$count)"
    }

    companion object{
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
