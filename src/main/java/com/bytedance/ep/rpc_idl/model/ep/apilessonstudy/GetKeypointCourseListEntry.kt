/*
 * Holds one item of a keypoint course list as read from JSON by Gson: a nullable course info and a
 * keypoint count that defaults to 0. Each of equals, hashCode and toString first calls
 * PatchProxy.proxy with the shared changeQuickRedirect and returns its result when isSupported is
 * true. Only otherwise does it compare or combine the two fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetKeypointCourseListEntry(
    @JvmField
    @SerializedName("course_info")
    var courseInfo: CourseInfo? = null,
    @JvmField
    @SerializedName("num_keypoints")
    var numKeypoints: Long = 0L
) : Serializable {
    companion object {
        /**
         * Changing this value makes Java-serialized instances written with the old value fail to
         * deserialize.
         */
        private const val serialVersionUID: Long = 1


        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25722)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetKeypointCourseListEntry) return false
        if (courseInfo != other.courseInfo) return false
        if (numKeypoints != other.numKeypoints) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25720)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // A null courseInfo adds 0, so a null course with numKeypoints 5 gives 0 * 31 + 5 = 5.
        var result = courseInfo?.hashCode() ?: 0
        result = 31 * result + numKeypoints.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25723)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetKeypointCourseListEntry(courseInfo=$courseInfo, numKeypoints=$numKeypoints)"
    }


}
