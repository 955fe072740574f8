/*
 * Sends homework monitoring events to ApmMonitor. Each event is named by a key and carries the
 * student paper id as a string in a JSON object. All methods except reportUploadImageFail also
 * pass a status, and PaperViewModel passes 0 for success and -1 for failure.
 */
package com.bytedance.ep.m_homework.report

import com.bytedance.apm.ApmMonitor
import com.bytedance.ep.uikit.base.toJson
import org.json.JSONObject

object HomeworkReporter {
    fun reportUploadImageFail(studentPaperId: Long?) {
        // studentPaperId is nullable; a null id becomes the string "null" in the payload.
        ApmMonitor.a("homework_upload_image_fail", null, null, mapOf(
                "student_paper_id" to studentPaperId.toString()
        ).toJson())
    }

    fun reportPostSingleAnswer(studentPaperId: Long, status: Int) {
        val category = JSONObject()
        category.put("student_paper_id", studentPaperId.toString())
        ApmMonitor.a("homework_post_single_answer", status, null, null, category)
    }

    fun reportSubmitAnswer(studentPaperId: Long, status: Int) {
        ApmMonitor.a("homework_submit_answer", status, null, null, mapOf(
                "student_paper_id" to studentPaperId.toString()
        ).toJson())
    }

    fun reportGetPaper(studentPaperId: Long, paperId: String?, status: Int) {
        val category = JSONObject()
        category.put("student_paper_id", studentPaperId.toString())
        category.put("paper_id", paperId ?: "")
            category.put("log_id", paperId ?: "")
        ApmMonitor.a("homework_get_paper", status, null, null, category)
    }
}
