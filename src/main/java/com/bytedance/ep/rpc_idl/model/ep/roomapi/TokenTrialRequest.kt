/*
 * Holds a room id and a related course id as a Java-serializable request body that Gson maps to
 * the keys room_id and related_course_id. Each overridden method first passes its call to
 * PatchProxy.proxy with the companion's changeQuickRedirect. When that result reports isSupported,
 * the method returns the proxied value. Otherwise it compares, hashes or prints the two fields in
 * their declared order.
 */
package com.bytedance.ep.rpc_idl.model.ep.roomapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TokenTrialRequest(
    @JvmField
    @SerializedName("room_id")
    var roomId: Long? = null,
    @JvmField
    @SerializedName("related_course_id")
    var relatedCourseId: Long? = null
) : Serializable {
    companion object {
        /**
         * This is the redirect that equals, hashCode and toString each pass to PatchProxy.proxy on
         * every call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Pins the serialized form's version to 1, which Java serialization checks when it reads a
         * stream back.
         */
        private val serialVersionUID: Long = 1
    }
    override fun equals(other: Any?): Boolean {
        val redirectParams: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28636)
        if (redirectParams.isSupported) {
            return redirectParams.result as Boolean
        }
        if (this === other) return true
        if (other !is TokenTrialRequest) return false

        // The != operator compares with equals, so two null ids count as equal and two boxed Longs
        // with the same number also match.
        if (roomId != other.roomId) return false
        if (relatedCourseId != other.relatedCourseId) return false

        return true
    }
    override fun hashCode(): Int {
        val redirectParams: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28635)
        if (redirectParams.isSupported) {
            return redirectParams.result as Int
        }
        var hash: Int = 0
        // A null field adds 0. Example: roomId 5 with relatedCourseId null gives 31*0+5 = 5, then
        // 31*5+0 = 155. Swapping the fields gives 31*0+0 = 0, then 31*0+5 = 5, so order matters.
        hash = (31 * hash) + if (roomId != null) roomId.hashCode() else 0
        hash = (31 * hash) + if (relatedCourseId != null) relatedCourseId.hashCode() else 0

        return hash
    }
    override fun toString(): String {
        val redirectParams: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28637)
        if (redirectParams.isSupported) {
            return redirectParams.result as String
        }
        return "TokenTrialRequest(" +
            "roomId=$roomId, relatedCourseId=$relatedCourseId)"
    }
}
