/*
 * Holds one page of participant search results: the matched GroupUser list, the cursor to continue
 * from, the total match count and whether more pages remain. Gson maps each of these to its JSON
 * key. Only users is nullable; cursor and totalCount default to 0 and hasMore to false. The three
 * overrides consult PatchProxy with the shared changeQuickRedirect first and otherwise work on all
 * four fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.ep.rpc_idl.model.ep.modelgroup.GroupUser
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchParticipantResponse(
    @SerializedName("users")
    @JvmField var users: MutableList<GroupUser>? = null,
    @SerializedName("cursor")
    @JvmField var cursor: Long = 0,
    @SerializedName("total_count")
    @JvmField var totalCount: Long = 0,
    @SerializedName("has_more")
    @JvmField var hasMore: Boolean = false
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(other), this,
            patchRedirect, false, 27693
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as Boolean
        }
        if (this === other) {
            return true
        }
        if (other == null || other !is SearchParticipantResponse) {
            return false
        }
        val searchParticipantResponse = other

        // The users comparison depends on GroupUser's own equals for each element, taken in list
        // order.
        if (this.users != searchParticipantResponse.users) return false
        if (this.cursor != searchParticipantResponse.cursor) return false
        if (this.totalCount != searchParticipantResponse.totalCount) return false
        if (this.hasMore != searchParticipantResponse.hasMore) return false
        return true
    }

    override fun hashCode(): Int {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(), this,
            patchRedirect, false, 27691
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as Int
        }
        var hashCode = 0
        val usersHash = users.hashCode()
        hashCode = hashCode * 31 + usersHash
        // cursor and totalCount are non-null Longs, so their hash is the Long hash, which equals
        // the value itself for small non-negative numbers such as 0 or 20.
        val cursorHash = cursor.hashCode()
        hashCode = hashCode * 31 + cursorHash
        val totalCountHash = totalCount.hashCode()
        hashCode = hashCode * 31 + totalCountHash
        // hasMore adds 1 or 0 rather than Boolean's own hash, which still keeps equal objects
        // hashing alike; for users null, cursor 0, totalCount 0 and hasMore true the result is 1.
        val hasMoreHash = if (hasMore) 1 else 0
        hashCode = hashCode * 31 + hasMoreHash
        return hashCode.toInt()
    }

    override fun toString(): String {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(), this,
            patchRedirect, false, 27694
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as String
        }
        // Each GroupUser inside users is printed through the list's own toString, element by
        // element.
        return "SearchParticipantResponse(users=$users, cursor=$cursor, totalCount=$totalCount, hasMore=$hasMore)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
}
