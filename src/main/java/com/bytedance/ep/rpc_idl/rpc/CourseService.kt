/*
 * Course endpoints for details, rating control, units, paged lesson lists, play details and screen
 * casting. Every method builds a GET Call whose body is parsed into ApiResponse with its own
 * response type. The lesson lists use the same cursor, count and direction paging. Types are not
 * uniform: course_version is an Int in some methods and a Long in others, and lesson_id is a Long
 * in some methods and a String in others. Callers must convert each value to the type that method
 * declares.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseRatingControlResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLiveLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseUnitsResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseVideoLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.LiveCoursePlayDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.VideoCourseCastScreenResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.VideoCoursePlayDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.VideoLessonCastScreenResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.retrofit2.http.Streaming

interface CourseService {
    /**
     * Takes course_version as an Int, while the lesson-list methods take it as a Long.
     */
    @GET(value = "/ep/course/detail/")
    fun courseDetail(@Query(value = "course_id") courseId: Long?,
            @Query(value = "course_version") courseVersion: Int?): Call<ApiResponse<CourseDetailResponse>>

    /**
     * pack_level is an Int passed through as given.
     */
    @GET(value = "/ep/course/course_detail/")
    fun courseDetailInfo(@Query(value = "course_id") courseId: Long?,
            @Query(value = "pack_level") packLevel: Int?): Call<ApiResponse<CourseDetailInfoResponse>>

    /**
     * Looks up rating control for one course and one lesson, both sent as Long ids.
     */
    @GET(value = "/ep/course/rating_control/")
    fun courseRatingControl(@Query(value = "course_id") courseId: Long?,
            @Query(value = "lesson_id") lessonId: Long?): Call<ApiResponse<CourseRatingControlResponse>>

    @GET(value = "/ep/course/lessons/")
    @Streaming
    fun getCourseLessons(@Query(value = "course_id") courseId: Long?, @Query(value = "cursor") cursor: Long?,
            @Query(value = "count") count: Long?, @Query(value = "direction") direction: Int?,
            @Query(value = "course_version") courseVersion: Long?,
            @Query(value = "anchor_type") anchorType: Int?,
            @Query(value = "anchor_lesson_id") anchorLessonId: Long?,
            @Query(value = "with_unit") withUnit: Boolean?, @Query(value = "token_scene") tokenScene: Int?,
            @Query(value = "sku_id") skuId: Long?, @Query(value = "third_order_no") thirdOrderNo: Long?,
            @Query(value = "need_anchor") needAnchor: Int?): Call<ApiResponse<GetCourseLessonsResponse>>

    @GET(value = "/ep/course/live_lessons/")
    fun getCourseLiveLessons(@Query(value = "course_id") courseId: Long?,
            @Query(value = "cursor") cursor: Long?, @Query(value = "count") count: Long?,
            @Query(value = "direction") direction: Int?, @Query(value = "course_version") courseVersion: Long?,
            @Query(value = "anchor_type") anchorType: Int?): Call<ApiResponse<GetCourseLiveLessonsResponse>>

    /**
     * Takes course_version as an Int, as courseDetail does.
     */
    @GET(value = "/ep/course/units/")
    fun getCourseUnits(@Query(value = "course_id") courseId: Long?,
            @Query(value = "course_version") courseVersion: Int?): Call<ApiResponse<GetCourseUnitsResponse>>

    /**
     * Cursor paging without anchor fields; course_version is a Long here.
     */
    @GET(value = "/ep/course/video_lessons/")
    fun getCourseVideoLessons(@Query(value = "course_id") courseId: Long?,
            @Query(value = "cursor") cursor: Long?, @Query(value = "count") count: Long?,
            @Query(value = "direction") direction: Int?, @Query(value = "course_version") courseVersion: Long?): Call<ApiResponse<GetCourseVideoLessonsResponse>>

    /**
     * Takes only the course id.
     */
    @GET(value = "/ep/course/live_course/detail/")
    fun liveCoursePlayDetail(@Query(value = "course_id") courseId: Long?): Call<ApiResponse<LiveCoursePlayDetailResponse>>

    /**
     * The path is video_lessons/castscreen and the video goes as vid; videoLessonCastScreen uses
     * video_lesson/cast_screen and video_id, so the two should not be swapped.
     */
    @GET(value = "/ep/course/video_lessons/castscreen/")
    fun videoCourseCastScreen(@Query(value = "vid") vid: String?,
            @Query(value = "lesson_id") lessonId: String?): Call<ApiResponse<VideoCourseCastScreenResponse>>

    /**
     * Takes only the course id, in the same way as liveCoursePlayDetail.
     */
    @GET(value = "/ep/course/video_course/detail/")
    fun videoCoursePlayDetail(@Query(value = "course_id") courseId: Long?): Call<ApiResponse<VideoCoursePlayDetailResponse>>

    /**
     * lesson_id is a String here, while the detail and rating calls send it as a Long.
     */
    @GET(value = "/ep/course/video_lesson/cast_screen/")
    fun videoLessonCastScreen(@Query(value = "video_id") videoId: String?,
            @Query(value = "lesson_id") lessonId: String?): Call<ApiResponse<VideoLessonCastScreenResponse>>
}
