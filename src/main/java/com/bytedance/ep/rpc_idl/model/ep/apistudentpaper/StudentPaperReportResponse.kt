/*
 * Holds a single nullable string, commonPlaceHolder. Unlike the request classes it is not
 * Serializable, has no SerializedName key, and its field is a read-only val. equals, hashCode and
 * toString use the PatchProxy.proxy result when supported and otherwise only that field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class StudentPaperReportResponse(
    val commonPlaceHolder: String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
 override fun equals(other: Any?): Boolean {
     val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26699)
     if (proxy.isSupported) {
        return proxy.result as Boolean 
     }
    if (this === other) return true
    if (other !is StudentPaperReportResponse) return false
    
    if (commonPlaceHolder != other.commonPlaceHolder) return false
    
    return true
 }

 override fun hashCode(): Int {
     val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 26698)
     if (proxy.isSupported) {
        return proxy.result as Int 
     }
    var result = 0
    	    // With commonPlaceHolder null the hash is 0; otherwise it equals the string's own
    	    // hash, since 31 * 0 adds nothing.
    	    result = 31 * result + (commonPlaceHolder?.hashCode() ?: 0)
	    return result
 }

 override fun toString(): String {
     val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 26700)
     if (proxy.isSupported) {
        return proxy.result as String 
     }
 return "StudentPaperReportResponse(commonPlaceHolder=${commonPlaceHolder})"}
}
