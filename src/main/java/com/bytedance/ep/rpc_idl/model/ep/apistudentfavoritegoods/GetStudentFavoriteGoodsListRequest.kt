/*
 * Describes one page request for a student's favorite goods: an optional favorite type, a cursor
 * and a count. Each field is nullable, so a caller may leave any of them unset. equals, hashCode
 * and toString follow the PatchProxy-first pattern, and their fallbacks use all three fields in
 * declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetStudentFavoriteGoodsListRequest(
    @SerializedName("favorite_type")
    var favoriteType: Int? = null,
    @SerializedName("cursor")
    var cursor: Long? = null,
    @SerializedName("count")
    var count: Long? = null
) : Serializable {
    companion object {
        // Hotfix hook: when a patch is installed, PatchProxy may supply the result instead
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26626)
        if(result.isSupported){
            return result.result as Boolean
        }else{
            if (this === other) return true
            if (other !is GetStudentFavoriteGoodsListRequest) return false

            // Boxed Int? and Long? values compare by value through ==, and null equals only null.
            // A request with a null cursor therefore differs from one with cursor 0.
            if (favoriteType != other.favoriteType) return false
            if (cursor != other.cursor) return false
            if (count != other.count) return false

            return true
        }
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26625)
        if(result.isSupported){
            return result.result as Int
        }else{
            var result = favoriteType?.hashCode() ?: 0
            // Worked example: favoriteType 1, cursor null and count 20 give 1, then 31 * 1 + 0 =
            // 31, then 31 * 31 + 20 = 981.
            result = 31 * result + (cursor?.hashCode() ?: 0)
            result = 31 * result + (count?.hashCode() ?: 0)
            return result
        }
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26628)
        if(result.isSupported){
            return result.result as String
        }else{
            // Unset fields print as "null", for example "(favoriteType=null, cursor=0, count=20)".
            return "GetStudentFavoriteGoodsListRequest(favoriteType=$favoriteType, cursor=$cursor, count=$count)"
        }
    }
}
