/*
 * Declares the student paper endpoints: GETs for filter conditions, a paper list, a single paper
 * and a course's excellent papers, and form POSTs that submit answers, submit a paper, report a
 * paper and mark an audit as known. Each method only builds a Call whose body decodes into
 * ApiResponse around its payload type. FilterConditionResponse comes from the business_model
 * package, while the other payloads come from model.ep.apistudentpaper.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.business_model.homework.FilterConditionResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.GetCourseExcellentPaperResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.GetPaperResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.KnownAuditResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.PaperListResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.StudentPaperReportResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.SubmitAnswerResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.SubmitPaperResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface StudentPaperService {

    @GET(value = "/ep/student_paper/filter_condition/")
    fun filterCondition(): Call<ApiResponse<FilterConditionResponse>>

    /**
     * count is typed Long here but Int in paperList, although cursor is Long in both, so callers
     * cannot share one paging type between them.
     */
    @GET(value = "/ep/student_paper/course_excellent_paper")
    fun getCourseExcellentPaper(@Query("course_id") courseId: Long?, @Query("cursor") cursor: Long?, @Query("count") count: Long?): Call<ApiResponse<GetCourseExcellentPaperResponse>>

    /**
     * Both student_paper_id and paper_id are nullable, so either id may be sent. need_judge_result
     * is a nullable Boolean rather than a plain flag.
     */
    @GET(value = "/ep/student_paper/get_paper/")
    fun getPaper(@Query("student_paper_id") studentPaperId: Long?, @Query("need_judge_result") needJudgeResult: Boolean?, @Query("paper_id") paperId: Long?): Call<ApiResponse<GetPaperResponse>>

    @FormUrlEncoded
    @POST(value = "/ep/student_paper/known_audit/")
    fun knownAudit(@Field("student_paper_id") studentPaperId: Long?, @Field("paper_id") paperId: Long?): Call<ApiResponse<KnownAuditResponse>>

    /**
     * student_paper_status takes one Int, while student_paper_status_list takes a single String,
     * so several statuses have to be encoded into that one value by the caller.
     */
    @GET(value = "/ep/student_paper/paper_list/")
    fun paperList(@Query("subject") subject: Int?, @Query("student_paper_status") studentPaperStatus: Int?, @Query("paper_type") paperType: Int?, @Query("count") count: Int?, @Query("cursor") cursor: Long?, @Query("course_id") courseId: Long?, @Query("student_paper_status_list") studentPaperStatusList: String?): Call<ApiResponse<PaperListResponse>>

    @FormUrlEncoded
    @POST(value = "/ep/student_paper/report/")
    fun studentPaperReport(@Field("student_paper_id") studentPaperId: Long?, @Field("report_info") reportInfo: String?): Call<ApiResponse<StudentPaperReportResponse>>

    /**
     * submitAnswer sends a single item_answer string per call, whereas submitPaper sends all
     * answers as one string. Both identify the paper by student_paper_id.
     */
    @FormUrlEncoded
    @POST(value = "/ep/student_paper/submit_answer/")
    fun submitAnswer(@Field("item_answer") itemAnswer: String?, @Field("student_paper_id") studentPaperId: Long?): Call<ApiResponse<SubmitAnswerResponse>>

    @FormUrlEncoded
    @POST(value = "/ep/student_paper/submit_paper/")
    fun submitPaper(@Field("student_paper_id") studentPaperId: Long?, @Field("answers") answers: String?): Call<ApiResponse<SubmitPaperResponse>>
}
