/*
 * Packages an item_answer string together with a student_paper_id for JSON transport, and both are
 * nullable. equals, hashCode and toString fall back to field-by-field logic, answer first, only
 * when PatchProxy.proxy does not report support.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubmitAnswerRequest(
    @SerializedName("item_answer") @JvmField var itemAnswer: String? = null,
    @SerializedName("student_paper_id") @JvmField var studentPaperId: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
 override fun equals(other: Any?): Boolean {
     val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26703)
     if (proxy.isSupported) {
        return proxy.result as Boolean 
     }
    if (this === other) return true
    if (other !is SubmitAnswerRequest) return false
    
    // Answers compare with String equality, so two requests with the same text and id are equal
    // even as distinct objects.
    if (itemAnswer != other.itemAnswer) return false
    if (studentPaperId != other.studentPaperId) return false
    
    return true
 }

 override fun hashCode(): Int {
     val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 26702)
     if (proxy.isSupported) {
        return proxy.result as Int 
     }
    var result = 0
    	    result = 31 * result + (itemAnswer?.hashCode() ?: 0)
	    // Field order matters: swapping these two steps changes the hash whenever both fields are
	    // set, since only the first is multiplied by 31.
	    result = 31 * result + (studentPaperId?.hashCode() ?: 0)
	    return result
 }

 override fun toString(): String {
     val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 26704)
     if (proxy.isSupported) {
        return proxy.result as String 
     }
 return "SubmitAnswerRequest(itemAnswer=${itemAnswer}, studentPaperId=${studentPaperId})"}
}
