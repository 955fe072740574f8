/*
 * Carries one optional string as the reply to a cancel-favorite call. It has no SerializedName
 * annotation and no Serializable marker. Its equals, hashCode and toString each let PatchProxy
 * supply the answer before falling back to comparing, hashing or printing commonPlaceHolder.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class CancelFavoriteGoodsRespone(
    val commonPlaceHolder: String? = null
) {
    companion object {
        // Hotfix hook: when a patch is installed, PatchProxy may supply the result instead
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26607)
        if(result.isSupported){
            return result.result as Boolean
        }else{
            if (this === other) return true
            if (other !is CancelFavoriteGoodsRespone) return false

            // Strings compare by content, so two separately built replies holding "a" are equal.
            if (commonPlaceHolder != other.commonPlaceHolder) return false

            return true
        }
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26606)
        if(result.isSupported){
            return result.result as Int
        }else{
            // Null maps to 0, so two replies with no value hash alike, as equals requires.
            return commonPlaceHolder?.hashCode() ?: 0
        }
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26609)
        if(result.isSupported){
            return result.result as String
        }else{
            // A null value prints as "null", giving
            // "CancelFavoriteGoodsRespone(commonPlaceHolder=null)".
            return "CancelFavoriteGoodsRespone(commonPlaceHolder=$commonPlaceHolder)"
        }
    }
}
