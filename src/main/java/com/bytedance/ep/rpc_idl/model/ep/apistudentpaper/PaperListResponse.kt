/*
 * Carries one page of student papers back, with whether more pages exist and the cursor for the
 * next request. equals, hashCode and toString return the PatchProxy.proxy result when it reports
 * support and otherwise work over hasMore, nextCursor and papers in that order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * hasMore and nextCursor are non-null with defaults false and 0, so papers is the only field that
 * can be null.
 */
data class PaperListResponse(
    @SerializedName("has_more") @JvmField var hasMore: Boolean = false,
    @SerializedName("next_cursor") @JvmField var nextCursor: Long = 0,
    @SerializedName("papers") @JvmField var papers: MutableList<StudentPaper>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
 override fun equals(other: Any?): Boolean {
     val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26686)
     if (proxy.isSupported) {
        return proxy.result as Boolean 
     }
    if (this === other) return true
    if (other !is PaperListResponse) return false
    
    if (hasMore != other.hasMore) return false
    if (nextCursor != other.nextCursor) return false
    if (papers != other.papers) return false
    
    return true
 }

 override fun hashCode(): Int {
     val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 26685)
     if (proxy.isSupported) {
        return proxy.result as Int 
     }
    var result = 0
    	    // hasMore contributes 1 or 0; for hasMore = true, nextCursor = 5 and papers null, the
    	    // result steps through 1, 36 and 1116.
    	    result = 31 * result + (if (hasMore) 1 else 0)
	    result = 31 * result + nextCursor.hashCode()
	    result = 31 * result + (papers?.hashCode() ?: 0)
	    return result
 }

 override fun toString(): String {
     val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 26688)
     if (proxy.isSupported) {
        return proxy.result as String 
     }
 return "PaperListResponse(hasMore=${hasMore}, nextCursor=${nextCursor}, papers=${papers})"}
}
