/*
 * Pairs a favorite type code with a count, mapped by Gson to "favorite_type" and "favorite_nums",
 * with both defaulting to 0. hashCode and toString consult PatchProxy first, but equals compares
 * the two fields directly with no patch check. Any patched hashCode must therefore still give
 * equal hashes for objects that this equals finds equal.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FavoriteTypeNums(
    @SerializedName("favorite_type")
    var favoriteType: Int = 0,
    @SerializedName("favorite_nums")
    var favoriteNums: Long = 0
) : Serializable {
    companion object {
        // Hotfix hook: when a patch is installed, PatchProxy may supply the result instead
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FavoriteTypeNums) return false
        // Both fields are primitives, so == compares values: type 1 with nums 5 differs from type
        // 1 with nums 6.
        if (favoriteType != other.favoriteType) return false
        if (favoriteNums != other.favoriteNums) return false
        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26622)
        if(result.isSupported){
            return result.result as Int
        }else{
            var result = favoriteType
            // Worked example: type 2 with nums 5 gives 31 * 2 + 5 = 67, because Long.hashCode of a
            // small non-negative value is that value.
            result = 31 * result + favoriteNums.hashCode()
            return result
        }
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26623)
        if(result.isSupported){
            return result.result as String
        }else{
            return "FavoriteTypeNums(favoriteType=$favoriteType, favoriteNums=$favoriteNums)"
        }
    }
}
