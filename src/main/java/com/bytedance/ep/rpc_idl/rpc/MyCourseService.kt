/*
 * Declares the HTTP endpoints for a student's own courses, lessons, materials and calendar as a
 * Retrofit-style interface. A Retrofit instance built elsewhere turns each method into a GET
 * request under /ep/student/, and each argument becomes the URL query parameter named in its
 * @Query annotation. Every method returns a Call wrapping ApiResponse of a response model, and
 * nothing is sent until the caller executes or enqueues that Call. The interface holds no state:
 * paging depends only on the cursor, count and direction values the caller passes on each call,
 * and the interface sets no order between calls.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.CourseDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.GetCourseLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.GetCourseMaterialsResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.GetCourseResourceResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.GetFolderInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.GetMyCourseLiveLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.GetMyCourseVideoLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.GetStudeCoursesResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.GetStudentCalendarsResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.GetStudentDateLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.GetStudentLiveCoursesResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.GetStudentTeacherCourseResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.GetStudentVideoCoursesResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.LearnDataResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.LearnDataV2Response
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.LiveCourseDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.PreviewCourseResourceResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.VideoCourseDetailResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface MyCourseService {
    @GET("/ep/student/course_resource/")
    fun getCourseResource(@Query("course_id") courseId:kotlin.Long?,@Query("token") token:kotlin.String?,@Query("object_types")
    objectTypes:kotlin.String?,@Query("label") label:kotlin.String?,@Query("count") count:kotlin.Int?): Call<ApiResponse<GetCourseResourceResponse>>

    /**
     * Pages through one course's lessons; the caller must keep the cursor between calls, since
     * nothing here stores it.
     */
    @GET("/ep/student/course_lessons/")
    fun getCourseLessons(@Query("course_id") courseId:kotlin.Long?,@Query("cursor") cursor:kotlin.Long?,@Query("count")
    count:kotlin.Long?): Call<ApiResponse<GetCourseLessonsResponse>>

    /**
     * Uses the same cursor and count paging as getStudentVideoCourses and getStudentLiveCourses,
     * but under its own path and response model.
     */
    @GET("/ep/student/my_courses/")
    fun getStudeCourses(@Query("cursor") cursor:kotlin.Long?,@Query("count") count:kotlin.Long?): Call<ApiResponse<GetStudeCoursesResponse>>

    /**
     * Carries two independent cursor and count pairs, one for live courses and one for video
     * courses, so each list can be paged separately within a single request; a pair left null is
     * dropped from the URL.
     */
    @GET("/ep/student/learn_data/")
    fun learnData(@Query("live_course_cursor") liveCourseCursor:kotlin.Long?,@Query("live_course_count")
    liveCourseCount:kotlin.Long?,@Query("video_course_cursor") videoCourseCursor:kotlin.Long?,@Query("video_course_count")
    videoCourseCount:kotlin.Long?): Call<ApiResponse<LearnDataResponse>>

    /**
     * Unlike learnData, it takes one course cursor and count pair plus a separate history pair, a
     * Boolean history_include_trail flag, and a snapshot_id string passed through unchanged.
     */
    @GET("/ep/student/learn_data_v2/")
    fun learnDataV2(@Query("course_cursor") courseCursor:kotlin.Long?,@Query("course_count") courseCount:kotlin.Long?,@Query
    ("history_include_trail") historyIncludeTrail:kotlin.Boolean?,@Query("history_course_cursor") historyCourseCursor:kotlin.Long?
            ,@Query("history_course_count") historyCourseCount:kotlin.Long?,@Query("snapshot_id") snapshotId:kotlin.String?): Call<ApiResponse<LearnDataV2Response>>

    /**
     * direction is sent as a raw Int beside the cursor; no values for it are defined in this
     * interface.
     */
    @GET("/ep/student/my_course/live_lessons/")
    fun getMyCourseLiveLessons(@Query("course_id") courseId:kotlin.Long?,@Query("cursor") cursor:kotlin.Long?,@Query("count")
    count:kotlin.Long?,@Query("direction") direction:kotlin.Int?): Call<ApiResponse<GetMyCourseLiveLessonsResponse>>

    /**
     * Has the same query shape as getMyCourseLiveLessons and differs only in path and response
     * type, so a parameter change to one is not carried over to the other.
     */
    @GET("/ep/student/my_course/video_lessons/")
    fun getMyCourseVideoLessons(@Query("course_id") courseId:kotlin.Long?,@Query("cursor") cursor:kotlin.Long?,@Query("count")
    count:kotlin.Long?,@Query("direction") direction:kotlin.Int?): Call<ApiResponse<GetMyCourseVideoLessonsResponse>>

    /**
     * The three detail methods take only course_id and differ only in path and response model; a
     * null id sends the request with no course_id at all.
     */
    @GET("/ep/student/live_course/detail/")
    fun liveCourseDetail(@Query("course_id") courseId:kotlin.Long?): Call<ApiResponse<LiveCourseDetailResponse>>

    @GET("/ep/student/video_course/detail/")
    fun videoCourseDetail(@Query("course_id") courseId:kotlin.Long?): Call<ApiResponse<VideoCourseDetailResponse>>

    @GET("/ep/student/course/detail/")
    fun courseDetail(@Query("course_id") courseId:kotlin.Long?): Call<ApiResponse<CourseDetailResponse>>

    /**
     * token comes before course_id here, in the same order as previewCourseResource, and both are
     * passed through as given.
     */
    @GET("/ep/student/material/folder_info/")
    fun getFolderInfo(@Query("token") token:kotlin.String?,@Query("course_id") courseId:kotlin.Long?): Call<ApiResponse<GetFolderInfoResponse>>

    @GET("/ep/student/my_video_courses/")
    fun getStudentVideoCourses(@Query("cursor") cursor:kotlin.Long?,@Query("count") count:kotlin.Long?): Call<ApiResponse<GetStudentVideoCoursesResponse>>

    @GET("/ep/student/my_live_courses/")
    fun getStudentLiveCourses(@Query("cursor") cursor:kotlin.Long?,@Query("count") count:kotlin.Long?): Call<ApiResponse<GetStudentLiveCoursesResponse>>

    @GET("/ep/student/course_materials/")
    fun getCourseMaterials(@Query("course_id") courseId:kotlin.Long?,@Query("cursor") cursor:kotlin.Long?,@Query("count")
    count:kotlin.Int?): Call<ApiResponse<GetCourseMaterialsResponse>>

    @GET("/ep/student/teacher_course/")
    fun getStudentTeacherCourse(@Query("direction") direction:kotlin.Int?,@Query("cursor") cursor:kotlin.Long?,@Query("count")
    count:kotlin.Long?): Call<ApiResponse<GetStudentTeacherCourseResponse>>

    @GET("/ep/student/preview_course_resource/")
    fun previewCourseResource(@Query("token") token:kotlin.String?,@Query("course_id") courseId:kotlin.Long?): Call<ApiResponse<PreviewCourseResourceResponse>>

    /**
     * start_ts and end_ts bound the requested range; this interface neither checks that start
     * comes before end nor fixes their unit.
     */
    @GET("/ep/student/month_calendars/")
    fun getStudentCalendars(@Query("start_ts") startTs:kotlin.Long?,@Query("end_ts") endTs:kotlin.Long?): Call<ApiResponse<GetStudentCalendarsResponse>>

    @GET("/ep/student/date_lessons/")
    fun getStudentDateLessons(@Query("request_time") requestTime:kotlin.Long?): Call<ApiResponse<GetStudentDateLessonsResponse>>
}
