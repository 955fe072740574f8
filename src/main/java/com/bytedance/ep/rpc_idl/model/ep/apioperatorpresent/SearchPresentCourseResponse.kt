/*
 * Holds the reply to a present-course search: a nullable list of PresentContent items under the
 * JSON key "operator_present_data" and an integer under "present_type", which default to null and
 * 0. Gson maps these keys through SerializedName, and the class is Serializable. equals, hashCode
 * and toString each call PatchProxy.proxy first and return its result when isSupported is true.
 * Otherwise they run the field-by-field code below, which covers both fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apioperatorpresent

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.io.Serializable

data class SearchPresentCourseResponse(@com.google.gson.annotations.SerializedName("operator_present_data")
                                       @JvmField var operatorPresentData:List<PresentContent>? = null,@com.google.gson.annotations.SerializedName("present_type")
                                       @JvmField var presentType:Int = 0): Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val serialVersionUID: Long = 1L
    }
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25836)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is SearchPresentCourseResponse) {
            return false
        }
        // The lists are compared with ==, so two null lists match but a null list and an empty
        // list do not; two non-null lists are judged by their own equals.
        if (this.operatorPresentData != other.operatorPresentData) {
            return false
        }
        if (this.presentType != other.presentType) {
            return false
        }
        return true
    }
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25835)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = this.operatorPresentData?.hashCode() ?: 0
        // Example: a null list with presentType 2 gives 0 * 31 + 2 = 2.
        result = result * 31 + this.presentType
        return result
    }
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25837)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "SearchPresentCourseResponse(operatorPresentData=${this.operatorPresentData}, presentType=${this.presentType})"
    }
}
