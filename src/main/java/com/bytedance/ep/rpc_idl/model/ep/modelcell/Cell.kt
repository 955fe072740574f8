/*
 * Maps one JSON cell object onto a Kotlin model through Gson, binding each snake_case key to a
 * property. It carries an integer type code, an id in both numeric and string form, and many
 * optional payload slots for courses, lessons, users, goods, comments and similar content; the
 * code shown does not tie cellType to any particular slot. The class also implements Java
 * Serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcell

import com.bytedance.ep.rpc_idl.model.ep.modelbanner.BannerContainer
import com.bytedance.ep.rpc_idl.model.ep.modelblock.Block
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.Course
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.LiveCourse
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.VideoCourse
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.modelitem.Item
import com.bytedance.ep.rpc_idl.model.ep.modellesson.Lesson
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import com.bytedance.ep.rpc_idl.model.ep.modellesson.VideoLesson
import com.bytedance.ep.rpc_idl.model.ep.modelrating.Rating
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor;
 * Gson can build through it, and any key absent from the JSON keeps its default (0, false or
 * null). Being a data class, copy() is shallow: a copy shares the same nested payload objects.
 */
data class Cell(
    @SerializedName("cell_type")
    @JvmField var cellType: Int = 0,
    @SerializedName("cell_id")
    @JvmField var cellId: Long = 0L,
    @SerializedName("course")
    @JvmField var course: Course? = null,
    @SerializedName("lesson")
    @JvmField var lesson: Lesson? = null,
    @SerializedName("rating")
    @JvmField var rating: Rating? = null,
    @SerializedName("banner")
    @JvmField var banner: BannerContainer? = null,
    @SerializedName("user")
    @JvmField var user: User? = null,
    @SerializedName("goods")
    @JvmField var goods: Goods? = null,
    @SerializedName("live_course")
    @JvmField var liveCourse: LiveCourse? = null,
    @SerializedName("video_course")
    @JvmField var videoCourse: VideoCourse? = null,
    @SerializedName("video_lesson")
    @JvmField var videoLesson: VideoLesson? = null,
    @SerializedName("iap_scheme")
    @JvmField var iapScheme: String? = null,
    @SerializedName("need_call_teacher")
    @JvmField var needCallTeacher: Boolean = false,
    @SerializedName("course_info")
    @JvmField var courseInfo: CourseInfo? = null,
    @SerializedName("lesson_info")
    @JvmField var lessonInfo: LessonInfo? = null,
    @SerializedName("block")
    @JvmField var block: Block? = null,
    @SerializedName("item")
    @JvmField var item: Item? = null,
    @SerializedName("lesson_unit")
    @JvmField var lessonUnit: LessonUnit? = null,
    @SerializedName("comment")
    @JvmField var comment: Comment? = null,
    @SerializedName("cell_id_str")
    @JvmField var cellIdStr: String? = null
) : Serializable {

    companion object {
        /**
         * Java serialization compares this fixed value on read, so streams stay readable after
         * fields change, but fields missing from the stream get JVM defaults, not constructor
         * defaults. Writing a Cell throws NotSerializableException if any non-null payload is not
         * Serializable.
         */
        private const val serialVersionUID = 1L

    }
}
