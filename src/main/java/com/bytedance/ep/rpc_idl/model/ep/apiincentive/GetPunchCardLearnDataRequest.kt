/*
 * Carries a cursor and a count for each of two separately paged lists, lessons and courses, in one
 * learn data request; each nullable Long maps to its snake_case JSON key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The lesson and course pairs are set independently, for example lessonCursor taken from an
 * earlier GetPunchCardLearnDataResponse.lessonNextCursor while courseCursor and courseCount stay
 * null.
 */
data class GetPunchCardLearnDataRequest(@SerializedName("lesson_cursor")
                                                   var lessonCursor : Long? = null,
                                                   @SerializedName("lesson_count")
                                                   var lessonCount : Long? = null,
                                                   @SerializedName("course_cursor")
                                                   var courseCursor : Long? = null,
                                                   @SerializedName("course_count")
                                                   var courseCount : Long? = null) : Serializable{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
