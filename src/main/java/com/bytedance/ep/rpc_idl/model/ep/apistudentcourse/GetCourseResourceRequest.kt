/*
 * Carries the parameters of a course resource request as a Gson-mapped, Java-serializable value
 * whose five nullable fields map to snake_case JSON keys. Each of equals, hashCode and toString
 * first asks PatchProxy, using the shared static changeQuickRedirect, and returns the patch result
 * when it is supported. Otherwise it falls through to field-by-field code. All three methods read
 * the same five fields in the same order, so adding or renaming a field means updating all of them
 * together to keep equal objects hashing alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All parameters default to null, so Kotlin also emits a no-argument constructor, and an absent
 * JSON key leaves its field null.
 */
data class GetCourseResourceRequest(
    @JvmField
    @SerializedName("course_id")
    var courseId: Long? = null,
    @JvmField
    @SerializedName("token")
    var token: String? = null,
    @JvmField
    @SerializedName("object_types")
    var objectTypes: String? = null,
    @JvmField
    @SerializedName("label")
    var label: String? = null,
    @JvmField
    @SerializedName("count")
    var count: Int? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        // Hotfix hook: a loaded patch may supply the result instead
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other), this,
            changeQuickRedirect, false, 26418
        )
        // The patch result is cast to Boolean, so a patch that returns any other type makes this
        // line throw ClassCastException.
        if (patchRet.isSupported) return patchRet.result as Boolean
        if (this === other) return true
        if (other !is GetCourseResourceRequest) return false
        if (courseId != other.courseId) return false
        if (token != other.token) return false
        if (objectTypes != other.objectTypes) return false
        if (label != other.label) return false
        if (count != other.count) return false
        return true
    }

    override fun hashCode(): Int {
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            26417
        )
        if (patchRet.isSupported) return patchRet.result as Int
        // The hash folds the fields in declaration order with multiplier 31, and a null field
        // counts as 0. For courseId 1 with the rest null, the running value goes 31, 961, 29791,
        // 923521, and 923521 is returned. Large values wrap silently on Int overflow.
        var result = (courseId?.hashCode() ?: 0) * 31
        result = (result + (token?.hashCode() ?: 0)) * 31
        result = (result + (objectTypes?.hashCode() ?: 0)) * 31
        result = (result + (label?.hashCode() ?: 0)) * 31
        return result + (count?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            26419
        )
        if (patchRet.isSupported) return patchRet.result as String
        return "GetCourseResourceRequest(courseId=$courseId, token=$token, objectTypes=$objectTypes, label=$label, count=$count)"
    }

    companion object {
        /**
         * Pinned so Java serialization does not derive a version from the class shape; changing it
         * makes previously serialized instances fail to load.
         */
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
