/*
 * Describes a pop-up report with an optional scene code and course id, both mapped to JSON keys
 * through @SerializedName and both written by Java serialization. equals, hashCode and toString
 * first defer to PatchProxy.proxy and return its result whenever isSupported is true. Otherwise
 * they work over popScene, then courseId.
 */
package com.bytedance.ep.rpc_idl.model.ep.apipopup

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReportPopUpRequest(
    @JvmField
    @SerializedName("pop_scene")
    var popScene: Int? = null,
    @JvmField
    @SerializedName("course_id")
    var courseId: Long? = null
) : Serializable {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        // The argument array carries other so that the proxied result can depend on it; the
        // methods that take no arguments pass an empty array.
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other),this, changeQuickRedirect, false, 25869)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }

        if (this === other) {
            return true
        }
        if (other !is ReportPopUpRequest) {
            return false
        }
        if (this.popScene != other.popScene) {
            return false
        }
        if (this.courseId != other.courseId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(),this, changeQuickRedirect, false, 25867)
        if (proxy.isSupported) {
            return proxy.result as Int
        }

        var result: Int = 0
        // Long.hashCode folds the high and low halves together; for example, popScene=3 and
        // courseId=10 give 3, then 93+10=103.
        result = 31 * result + (popScene?.hashCode() ?: 0)
        result = 31 * result + (courseId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(),this, changeQuickRedirect, false, 25870)
        if (proxy.isSupported) {
            return proxy.result as String
        }

        // The string starts empty and is appended to once, so the output is exactly this template.
        var result: String = ""
        result += "ReportPopUpRequest(popScene=$popScene, courseId=$courseId)"
        return result
    }

}
