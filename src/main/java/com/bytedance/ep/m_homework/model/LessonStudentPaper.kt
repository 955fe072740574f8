/*
 * Describes one student paper card, as used by Lesson's preview and homework fields, with its id
 * as Long and as string, a status code and a schema string.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

class LessonStudentPaper : Serializable {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }
    /**
     * student_paper_id
     */
    @SerializedName("student_paper_id")
    var studentPaperId = 0L

    /**
     * student_paper_status
     */
    @SerializedName("student_paper_status")
    var studentPaperStatus = 0

    /**
     * Stays an empty string when the JSON has no schema key.
     */
    @SerializedName("schema")
    var schema = ""

    /**
     * student_paper_id String
     */
    @SerializedName("student_paper_id_str")
    var studentPaperIdStr = ""


}
