/*
 * Returns one page each of lessons and courses from the learn data call, and each page carries its
 * own has-more flag and next cursor. To read further into a list, its next cursor goes back into
 * the matching cursor field of GetPunchCardLearnDataRequest.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The lists are nullable and may hold null elements, so readers must check both; flags and cursors
 * default to false and 0, which a missing key leaves in place because the all-defaults constructor
 * gives Gson a no-arg constructor.
 */
data class GetPunchCardLearnDataResponse(@SerializedName("lesson_list")
                                                    var lessonList : List<LessonInfo?>? = null,
                                                    @SerializedName("lesson_has_more")
                                                    var lessonHasMore : Boolean = false,
                                                    @SerializedName("lesson_next_cursor")
                                                    var lessonNextCursor : Long = 0,
                                                    @SerializedName("course_list")
                                                    var courseList : List<CourseInfo?>? = null,
                                                    @SerializedName("course_has_more")
                                                    var courseHasMore : Boolean = false,
                                                    @SerializedName("course_next_cursor")
                                                    var courseNextCursor : Long = 0) : Serializable{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Stays 1 so Java serialization of this response remains compatible; altering it makes
         * earlier serialized copies unreadable.
         */
        private const val serialVersionUID = 1L
    }
}
