/*
 * Reports homework analytics events. Each public method obtains a named LogEvent builder, attaches
 * paper, item, page and course fields, and flushes it in one chain, so no state is kept between
 * calls and they can run in any order. Integer homework types become text labels through the
 * private getHomeworkType helper. The two StudentPaper-based methods first gather fields into a
 * map, adding course, lesson and type entries only when the paper's relation supplies them.
 * Material events merge prepared parameter maps from AnswerCache and the Material model.
 */
package com.bytedance.ep.m_homework.utils

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_homework.model.Material
import com.bytedance.ep.rpc_idl.model.ep.exam.paper_common.RelationType
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import kotlin.math.abs

object HomeworkLogUtils {

    /**
     * The paper id arrives as a Long and is sent as its decimal string, so 42 becomes "42". The
     * entry source goes through setEnterFrom rather than a plain string field.
     */
    fun logAnswerPageShow( studentPaperId: Long,  homeworkType: Int, courseInfo: String?, enterFrom: String?, clickSource: String?){
        LogEvent.EventBuilder.obtain("homework_answer_page_show")
                .addString("student_paper_id", studentPaperId.toString())
                .addString("homework_type", getHomeworkType(homeworkType))
                .addString("course_info", courseInfo)
                .addString("click_source", clickSource)
                .setEnterFrom(enterFrom)
                .flush()
    }

    /**
     * Sends the same fields as logAnswerPageShow under a different event name, so a field added to
     * one usually belongs in the other too.
     */
    fun logAnswerResultPageShow( studentPaperId: Long,  homeworkType: Int, courseInfo: String?, enterFrom: String?, clickSource: String?){
        LogEvent.EventBuilder.obtain("homework_answer_result_page_show")
                .addString("student_paper_id", studentPaperId.toString())
                .addString("homework_type", getHomeworkType(homeworkType))
                .addString("course_info", courseInfo)
                .addString("click_source", clickSource)
                .setEnterFrom(enterFrom)
                .flush()
    }

    fun logForwardClick( studentPagerId:Long, homeworkType: Int){
        LogEvent.EventBuilder.obtain("homework_forward_click")
                .addString("student_paper_id", studentPagerId.toString())
                .addString("homework_type", getHomeworkType(homeworkType))
                .flush()
    }

    /**
     * Unlike logForwardClick, the paper id is already a String and is passed through unchanged.
     */
    fun logWrongAnalysisClick( studentPagerId:String, homeworkType: Int){
        LogEvent.EventBuilder.obtain("homework_wrong_analysis_click")
                .addString("student_paper_id", studentPagerId)
                .addString("homework_type", getHomeworkType(homeworkType))
                .flush()
    }

    /**
     * item_type is sent with addInt, so it keeps its numeric form, while item_id is sent as text.
     */
    fun logAnswerAnalysisClick(studentPagerId:String,homeworkType: Int,itemId:String,itemType: Int){
        LogEvent.EventBuilder.obtain("homework_answer_analysis_click")
                .addString("student_paper_id", studentPagerId)
                .addString("homework_type", getHomeworkType(homeworkType))
                .addString("item_id", itemId)
                .addInt("item_type", itemType)
                .flush()
    }

    fun logAllAnalysisClick(studentPagerId:String,homeworkType: Int){
        LogEvent.EventBuilder.obtain("homework_all_analysis_click")
                .addString("student_paper_id", studentPagerId)
                .addString("homework_type", getHomeworkType(homeworkType))
                .flush()
    }

    /**
     * Video and audio counts default to 0, so callers that report only pictures still send both
     * keys with value 0.
     */
    fun logHomeworkEvent(
        event: String? = "homework_next_click",
        studentPagerId:String,
        homeworkType: Int,
        itemId:String,
        itemType: Int,
        picCount: Int,
        videoCnt: Int = 0,
        audioCnt: Int = 0
    ){
        // The elvis fallback is still needed because a caller can pass null explicitly, and the
        // parameter default only covers an omitted argument. Like the material events, this chain
        // calls log() before flush().
        LogEvent.EventBuilder.obtain(event ?: "homework_next_click")
                .addString("student_paper_id", studentPagerId)
                .addString("homework_type", getHomeworkType(homeworkType))
                .addString("item_id", itemId)
                .addInt("item_type", itemType)
                .addInt("pic_count", picCount)
                .addInt("video_cnt", videoCnt)
                .addInt("audio_cnt", audioCnt)
                .log()
                .flush()
    }

    /**
     * abs turns a negative height into its magnitude, so -120.5 is reported as 120.5.
     */
    fun logAnswerBoxSubmit(studentPagerId:String, homeworkType: Int, boxHeight: Float, itemId:String, itemType: Int){
        LogEvent.EventBuilder.obtain("homework_answer_box_submit")
                .addString("student_paper_id", studentPagerId)
                .addString("homework_type", getHomeworkType(homeworkType))
                .addString("item_id", itemId)
                .addInt("item_type", itemType)
                .addFloat("box_height", abs(boxHeight))
                .flush()
    }

    /**
     * This event carries a course id instead of homework_type.
     */
    fun logModifyAnswerClick(studentPagerId:String, courseId: String,itemId:String){
        LogEvent.EventBuilder.obtain("modify_homework_answer_click")
                .addString("student_paper_id", studentPagerId)
                .addString("course_id", courseId)
                .addString("item_id", itemId)
                .flush()
    }

    /**
     * SOURCE retention drops this annotation at compile time, so nothing checks it at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(
            AnnotationTarget.VALUE_PARAMETER,
            AnnotationTarget.FUNCTION,
            AnnotationTarget.FIELD
    )
    annotation class MaterialLogType

    //上传材料
    fun logMaterialUploadStatus(courseId:Long, model: Material){
        // Course fields come from AnswerCache for the given id, and upload fields come from the
        // model itself.
        LogEvent.EventBuilder.obtain("question_material_upload_status")
                .addAll(AnswerCache.buildCourseParams(courseId))
                .addAll(model.buildReportParams())
                .log()
                .flush()
    }

    //材料按钮点击
    @Retention(AnnotationRetention.SOURCE)
    @Target(
            AnnotationTarget.VALUE_PARAMETER,
            AnnotationTarget.FUNCTION
    )
    /**
     * This marks the allowed button-type values for the parameter below. Because of SOURCE
     * retention, it restricts nothing when the code runs.
     */
    annotation class MaterialSelectorClickStatus

    /**
     * The marked type is sent as button_type, next to the caller's status text.
     */
    fun logMaterialUploadEntranceClick(courseId: Long, @MaterialSelectorClickStatus type: String, status: String){
        val courseParams = AnswerCache.buildCourseParams(courseId)

        LogEvent.EventBuilder.obtain("question_material_upload_entrance_click")
                .addAll(courseParams)
                .addString("button_type", type)
                .addString("status", status)
                .log()
                .flush()
    }

    /**
     * This event has no homework_type and reports the item type as a plain integer.
     */
    fun logQuestionDetailClick( studentPagerId: String, itemId: String, type: Int){
        LogEvent.EventBuilder.obtain("homework_question_detail_click")
                .addString("student_paper_id", studentPagerId)
                .addString("item_id", itemId)
                .addInt("item_type", type)
                .flush()
    }

    /**
     * The map holds non-null values, so a missing paper or student-paper id is stored as an empty
     * string instead of null.
     */
    fun logAnswerCardSubmit(studentPaper: StudentPaper, homeworkType: Int, success: Boolean){
        val logParams = mutableMapOf<String, Any>()

        logParams["paper_id"] = studentPaper.paperIdStr ?: ""
        logParams["student_paper_id"] = studentPaper.studentPaperIdStr ?: ""
        logParams["homework_type"] = getHomeworkType(homeworkType)
        logParams["status"] = if (success) "success" else "fail"

        // course_id and lesson_id are added only when the relation and the matching info object
        // and id are all present.
        studentPaper.paper?.relation?.let {
            it.courseInfo?.courseIdStr?.let { courseId ->
                logParams["course_id"] = courseId
            }
            it.lessonInfo?.lessonIdStr?.let { lessonId ->
                logParams["lesson_id"] = lessonId
            }
        }

        var courseInfo: String? = null
        // Only live and video courses get a label, so any other course type leaves course_info
        // out. logHomeworkCellClick maps combination courses as well.
        studentPaper.paper?.relation?.courseInfo?.courseType?.let {
            when(it) {
                CourseType.LiveCourse.value -> courseInfo = "live"
                CourseType.VideoCourse.value -> courseInfo = "video"
            }
        }

        courseInfo?.let {
            logParams["course_info"] = it
        }

        LogEvent.EventBuilder.obtain("homework_answer_card_submit")
                .addAll(logParams)
                .flush()
    }

    /**
     * 1 gives "preview" and 2 gives "review". Any other value, such as 0 or 3, gives an empty
     * label, and callers still send the homework_type key.
     */
    private fun getHomeworkType(homeworkType: Int): String {
        return when (homeworkType) {
            1 -> {
                "preview"
            }
            2 -> {
                "review"
            }
            else -> ""
        }
    }

    /**
     * Here the entry source is non-null, unlike the page-show events that accept a nullable value.
     */
    fun logAnswerCardPageShow( studentPagerId:String, enterFrom: String, homeworkType: Int){
        LogEvent.EventBuilder.obtain("homework_answer_card_page_show")
                .addString("student_paper_id", studentPagerId)
                .addString("homework_type", getHomeworkType(homeworkType))
                .setEnterFrom(enterFrom)
                .flush()
    }

    fun logAnswerPullUp(studentPagerId:String, homeworkType: Int, itemId:String,itemType: Int){
        LogEvent.EventBuilder.obtain("homework_answer_pull_up")
                .addString("student_paper_id", studentPagerId)
                .addString("homework_type", getHomeworkType(homeworkType))
                .addString("item_id", itemId)
                .addInt("item_type",itemType)
                .flush()
    }

    /**
     * Each call sends two events: a generic page-show with no fields, then the list page-show
     * carrying the caller's map.
     */
    fun logListPageShow(loggerMap: Map<String, Any?>){
        LogEvent.EventBuilder.obtain("homework_page_show")
                .flush()
        LogEvent.EventBuilder.obtain("homework_list_page_show")
                .addAll(loggerMap)
                .flush()
    }

    fun logHomeworkCellClick(studentPaper: StudentPaper, enterFrom:String?){
        val logParams = mutableMapOf<String, Any>()

        logParams["paper_id"] = studentPaper.paperIdStr ?: ""
        logParams["event_page"] = "my_homework"

        studentPaper.paper?.relation?.let {
            it.courseInfo?.courseIdStr?.let { courseId ->
                logParams["course_id"] = courseId
            }
            it.lessonInfo?.lessonIdStr?.let { lessonId ->
                logParams["lesson_id"] = lessonId
            }
        }
        var homeworkStatus: String?= null
        // Status codes 2 through 6 map to fixed display labels. Any other code, including null,
        // leaves homework_status out.
        when(studentPaper.studentPaperStatus){
            2->{
                homeworkStatus = "待完成"
            }
            3->{
                homeworkStatus = "批改中"
            }
            4->{
                homeworkStatus = "已完成"
            }
            5->{
                homeworkStatus = "审核中"
            }
            6->{
                homeworkStatus = "待修改"
            }
        }
        homeworkStatus?.let {
            logParams["homework_status"] = it
        }

        var courseInfo:String? = null
        studentPaper.paper?.relation?.courseInfo?.courseType?.let {
            // The chain is read again inside the let, and the outer let guarantees it is non-null
            // at this point. Combination courses are labelled "combo" here.
            when(studentPaper.paper?.relation?.courseInfo?.courseType){
                CourseType.LiveCourse.value->{
                    courseInfo = "live"
                }
                CourseType.VideoCourse.value->{
                    courseInfo = "video"
                }
                CourseType.CombinationCourse.value->{
                    courseInfo = "combo"
                }
            }
        }

        courseInfo?.let {
            logParams["course_info"] = it
        }

        var homeworkType:String? = null
        // The homework type comes from the relation type, not from an integer argument. An
        // unmatched value omits the key instead of sending an empty label as getHomeworkType does.
        when(studentPaper.paper?.relation?.relationType){
            RelationType.REVIEW.value->{
                homeworkType = "review"
            }
            RelationType.PREVIEW.value->{
                homeworkType = "preview"
            }
        }
        homeworkType?.let {
            logParams["homework_type"] = it
        }

        // The entry source is stored as an ordinary map entry here, not through setEnterFrom.
        enterFrom?.let {
            logParams["enter_from"] = it
        }

        LogEvent.EventBuilder.obtain("homework_cell_click")
                .addAll(logParams)
                .flush()
    }
}
