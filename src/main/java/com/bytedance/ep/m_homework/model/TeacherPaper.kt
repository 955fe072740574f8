/*
 * A paper as a teacher sets it, which StudentPaper nests under the paper key. Several ids each
 * come as a Long and a string. It also holds the title, the sections, the status codes, a related
 * item, the teacher's EPUser and start and end times.
 */
package com.bytedance.ep.m_homework.model

import com.bytedance.ep.basemodel.model.EPUser
import com.google.gson.annotations.SerializedName

class TeacherPaper : java.io.Serializable {
    @SerializedName("snapshot_id")
    var snapshotId = 0L

    @SerializedName("snapshot_id_str")
    var snapshotIdStr = ""

    @SerializedName("title")
    var title = ""


    @SerializedName("paper_id")
    var paperId = 0L

    @SerializedName("paper_id_str")
    var paperIdStr = ""

    @SerializedName("section_list")
    var sectionList: ArrayList<Section>? = null

    @SerializedName("em_paper_id")
    var emPaperId = 0L

    @SerializedName("em_paper_id_str")
    var emPaperIdStr = ""

    @SerializedName("user_status")
    var userStatus = 0

    @SerializedName("pack_level")
    var packLevel = 0

    @SerializedName("realtion")
    var relation: Relation? = null

    @SerializedName("user")
    var teacherInfo: EPUser? = null

    /**
     * Read from the status key; it is separate from userStatus, which comes from user_status.
     */
    @SerializedName("status")
    var pagerStatus = 0

    /**
     * Both times stay 0 when their keys are missing.
     */
    @SerializedName("start_time")
    var startTime: Long = 0L

    @SerializedName("end_time")
    var endTime: Long = 0L

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null

    }
}
