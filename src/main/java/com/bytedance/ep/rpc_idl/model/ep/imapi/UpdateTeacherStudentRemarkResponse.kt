/*
 * Wraps one optional placeholder string in a value type; hashCode, equals and toString each return
 * PatchProxy.proxy's result when it reports isSupported and otherwise use only that string.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class UpdateTeacherStudentRemarkResponse(
        val commonPlaceHolder: String? = null) {
    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 27721)
        // A null placeholder hashes to 0.
        return if (patch.isSupported) patch.result as Int else commonPlaceHolder?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27722)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (super.equals(other))
            return true
        if (other is UpdateTeacherStudentRemarkResponse) {
            // String != compares contents and treats two nulls as equal, so two responses without
            // a placeholder are equal.
            if (this.commonPlaceHolder != other.commonPlaceHolder)
                return false
        } else {
            return false
        }
        return true

    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 27724)
        return if (patch.isSupported) patch.result as String else "UpdateTeacherStudentRemarkResponse(commonPlaceHolder=" +
                commonPlaceHolder + ')'
    }
}
