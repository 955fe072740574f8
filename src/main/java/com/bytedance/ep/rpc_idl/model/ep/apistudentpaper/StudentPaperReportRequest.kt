/*
 * Pairs a student paper id with a report_info string for JSON transport, and either may be null.
 * Its equals, hashCode and toString return the PatchProxy.proxy result when that reports support
 * and otherwise use both fields, id first.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StudentPaperReportRequest(
    @SerializedName("student_paper_id") @JvmField var studentPaperId: Long? = null,
    @SerializedName("report_info") @JvmField var reportInfo: String? = null
) : Serializable {
    companion object {
        /**
         * Fixed at 1 so Java serialization of this class keeps matching previously written
         * instances.
         */
        private const val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
 override fun equals(other: Any?): Boolean {
     val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26695)
     if (proxy.isSupported) {
        return proxy.result as Boolean 
     }
    if (this === other) return true
    if (other !is StudentPaperReportRequest) return false
    
    if (studentPaperId != other.studentPaperId) return false
    if (reportInfo != other.reportInfo) return false
    
    return true
 }

 override fun hashCode(): Int {
     val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 26694)
     if (proxy.isSupported) {
        return proxy.result as Int 
     }
    var result = 0
    	    // Example: studentPaperId = 2 and reportInfo null gives 31 * 0 + 2 = 2, then 31 * 2 +
    	    // 0 = 62.
    	    result = 31 * result + (studentPaperId?.hashCode() ?: 0)
	    result = 31 * result + (reportInfo?.hashCode() ?: 0)
	    return result
 }

 override fun toString(): String {
     val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 26696)
     if (proxy.isSupported) {
        return proxy.result as String 
     }
 return "StudentPaperReportRequest(studentPaperId=${studentPaperId}, reportInfo=${reportInfo})"}
}
