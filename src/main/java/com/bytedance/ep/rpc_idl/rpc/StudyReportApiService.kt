/*
 * Declares the study endpoints: two GETs for the home page entrance and a student study report,
 * and two form POSTs that upload device details and link-mic data for a lesson. Each method
 * returns an unsent Call of ApiResponse wrapping its payload type.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.studyreport.GetHomePageEntranceResponse
import com.bytedance.ep.rpc_idl.model.ep.studyreport.GetStudentStudyReportResponse
import com.bytedance.ep.rpc_idl.model.ep.studyreport.ReportDeviceInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.studyreport.ReportLinkMicResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface StudyReportApiService {

    @GET(value = "/ep/study/home_page_entrance/")
    fun getHomePageEntrance(): Call<ApiResponse<GetHomePageEntranceResponse>>

    /**
     * Lesson and course ids are sent as strings in lesson_id_str and course_id_str, unlike the
     * Long lesson_id that reportLinkMic uses.
     */
    @GET(value = "/ep/study/live/study_report/")
    fun getStudentStudyReport(@Query("lesson_id_str") lessonIdStr: String?, @Query("course_id_str") courseIdStr: String?, @Query("need_last_lesson_stats") needLastLessonStats: Boolean?): Call<ApiResponse<GetStudentStudyReportResponse>>

    /**
     * Every field is nullable. The status values are Int, the names and cpu are String, and ram is
     * a Long.
     */
    @FormUrlEncoded
    @POST(value = "/ep/study/report_device_info/")
    fun reportDeviceInfo(@Field("camera_status") cameraStatus: Int?, @Field("camera_name") cameraName: String?, @Field("speaker_status") speakerStatus: Int?, @Field("speaker_name") speakerName: String?, @Field("microphone_status") microphoneStatus: Int?, @Field("microphone_name") microphoneName: String?, @Field("cpu") cpu: String?, @Field("ram") ram: Long?): Call<ApiResponse<ReportDeviceInfoResponse>>

    @FormUrlEncoded
    @POST(value = "/ep/study/report_link_mic/")
    fun reportLinkMic(@Field("lesson_id") lessonId: Long?, @Field("link_mic_list") linkMicList: String?): Call<ApiResponse<ReportLinkMicResponse>>
}
