/*
 * Request body keyed by course_id with an optional need_pop_up_certificate flag. Both fields are
 * nullable, so a missing key leaves null. Equality and hashing combine the two fields in
 * declaration order, and every method tries PatchProxy first.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetLearnPlanDetailRequest(
	@SerializedName("course_id") @JvmField var courseId: Long? = null,
	@SerializedName("need_pop_up_certificate") @JvmField var needPopUpCertificate: Boolean? = null
) :Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
		private const val serialVersionUID = 1L
	}

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25482)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetLearnPlanDetailRequest) return false

        if (courseId != other.courseId) return false
        // Both fields must match, and a null flag is not equal to false.
        if (needPopUpCertificate != other.needPopUpCertificate) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25481)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = courseId?.hashCode() ?: 0
        // Combines the two hashes with a multiplier of 31: courseId 5 with flag false gives 31*5 +
        // 1237 = 1392, and courseId null with flag true gives 0 + 1231 = 1231.
        result = 31 * result + (needPopUpCertificate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25483)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetLearnPlanDetailRequest(courseId=$courseId, needPopUpCertificate=$needPopUpCertificate)"
    }

}
