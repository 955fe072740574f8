/*
 * Holds the query for a page of student papers: filters, a page size and a cursor, each nullable
 * and mapped to JSON under its SerializedName key. Its equals, hashCode and toString each first
 * call PatchProxy.proxy with the shared changeQuickRedirect and return that result when
 * isSupported is true. Only otherwise do they compare, hash or print all seven fields in
 * declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaperListRequest(
    @SerializedName("subject") @JvmField var subject: Int? = null,
    @SerializedName("student_paper_status") @JvmField var studentPaperStatus: Int? = null,
    @SerializedName("paper_type") @JvmField var paperType: Int? = null,
    @SerializedName("count") @JvmField var count: Int? = null,
    @SerializedName("cursor") @JvmField var cursor: Long? = null,
    @SerializedName("course_id") @JvmField var courseId: Long? = null,
    @SerializedName("student_paper_status_list") @JvmField var studentPaperStatusList: MutableList<Long>? = null
) : Serializable {
    companion object {
        /**
         * Fixed at 1 so Java serialization keeps accepting previously written instances; changing
         * it makes those fail to read back with InvalidClassException.
         */
        private const val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
 override fun equals(other: Any?): Boolean {
     // The cast assumes the proxy result is a Boolean; any other type throws ClassCastException
     // here rather than falling through to the field checks.
     val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26682)
     if (proxy.isSupported) {
        return proxy.result as Boolean 
     }
    if (this === other) return true
    if (other !is PaperListRequest) return false
    
    if (subject != other.subject) return false
    if (studentPaperStatus != other.studentPaperStatus) return false
    if (paperType != other.paperType) return false
    if (count != other.count) return false
    if (cursor != other.cursor) return false
    if (courseId != other.courseId) return false
    // Lists compare through List.equals, element by element in order, so a null list never equals
    // an empty one.
    if (studentPaperStatusList != other.studentPaperStatusList) return false
    
    return true
 }

 override fun hashCode(): Int {
     val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 26681)
     if (proxy.isSupported) {
        return proxy.result as Int 
     }
    // Worked example: subject = 1 with every other field null gives 1 after the first step, then
    // six more multiplications by 31 give 887503681; each null field adds 0.
    var result = 0
    	    result = 31 * result + (subject?.hashCode() ?: 0)
	    result = 31 * result + (studentPaperStatus?.hashCode() ?: 0)
	    result = 31 * result + (paperType?.hashCode() ?: 0)
	    result = 31 * result + (count?.hashCode() ?: 0)
	    result = 31 * result + (cursor?.hashCode() ?: 0)
	    result = 31 * result + (courseId?.hashCode() ?: 0)
	    result = 31 * result + (studentPaperStatusList?.hashCode() ?: 0)
	    return result
 }

 override fun toString(): String {
     val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 26684)
     if (proxy.isSupported) {
        return proxy.result as String 
     }
 return "PaperListRequest(subject=${subject}, studentPaperStatus=${studentPaperStatus}, paperType=${paperType}, count=${count}, cursor=${cursor}, courseId=${courseId}, studentPaperStatusList=${studentPaperStatusList})"}
}
