/*
 * Describes one paper as Gson maps it from JSON: numeric ids each with a companion string field,
 * status codes, a start and end time, a question count, the user, the relation, the section list
 * and version info. Every field has a default, so keys missing from the payload leave 0 or null.
 * equals and hashCode both walk all eighteen constructor fields in the same order, so two papers
 * are equal only when every field matches, nested objects and list contents included.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelpaper

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.PaperVersionInfo
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All properties are vars that equals and hashCode read, so a Paper changed after being put in a
 * HashSet or used as a HashMap key is no longer found under its new hash. The relation property is
 * bound to the JSON key realtion, so payloads must use that exact spelling.
 */
data class Paper(
        // 试卷 ID
        @SerializedName("paper_id")
        var paperId: Long = 0,

        @SerializedName("paper_id_str")
        var paperIdStr: String? = null,

        // 打包等级
        @SerializedName("pack_level")
        var packLevel: Int = 0,

        // 快照 ID
        @SerializedName("snapshot_id")
        var snapshotId: Long = 0,

        @SerializedName("snapshot_id_str")
        var snapshotIdStr: String? = null,

        // 内容平台试卷 ID
        @SerializedName("em_paper_id")
        var emPaperId: Long = 0,

        @SerializedName("em_paper_id_str")
        var emPaperIdStr: String? = null,

        // 标题
        @SerializedName("title")
        var title: String? = null,

        // 状态
        @SerializedName("status")
        var status: Int = 0,

        // 用户试卷状态
        @SerializedName("user_status")
        var userStatus: Int = 0,

        // 开始时间
        @SerializedName("start_time")
        var startTime: Long = 0,

        // 结束时间
        @SerializedName("end_time")
        var endTime: Long = 0,

        // 题目数量
        @SerializedName("question_count")
        var questionCount: Int = 0,

        @SerializedName("user")
        var user: User? = null,

        // 试卷与用户关系
        @SerializedName("realtion")
        var relation: Relation? = null,

        //题目列表
        @SerializedName("section_list")
        var sectionList: MutableList<Section>? = null,

        @SerializedName("paper_version_info")
        var paperVersionInfo: PaperVersionInfo? = null,

        // 审核状态
        @SerializedName("admin_status")
        var adminStatus: Int = 0
) : Serializable {
    companion object {
        /**
         * Java serialization checks this value when reading a stored instance, and a mismatch
         * fails with InvalidClassException.
         */
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Paper) return false

        if (paperId != other.paperId) return false
        // Nullable strings are compared with ==, which is null-safe: two nulls are equal, but null
        // and "" are not.
        if (paperIdStr != other.paperIdStr) return false
        if (packLevel != other.packLevel) return false
        if (snapshotId != other.snapshotId) return false
        if (snapshotIdStr != other.snapshotIdStr) return false
        if (emPaperId != other.emPaperId) return false
        if (emPaperIdStr != other.emPaperIdStr) return false
        if (title != other.title) return false
        if (status != other.status) return false
        if (userStatus != other.userStatus) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (questionCount != other.questionCount) return false
        if (user != other.user) return false
        if (relation != other.relation) return false
        // Lists are equal only with the same elements in the same order, and a null list never
        // equals an empty one.
        if (sectionList != other.sectionList) return false
        if (paperVersionInfo != other.paperVersionInfo) return false
        if (adminStatus != other.adminStatus) return false

        return true
    }

    override fun hashCode(): Int {
        // Long fields contribute through Long.hashCode, which folds the high and low 32 bits. Int
        // fields are added as they are, null references add 0, and overflow wraps. For example,
        // paperId 5 gives 5, a null paperIdStr then gives 155, and packLevel 2 then gives 4807.
        var result = paperId.hashCode()
        result = 31 * result + (paperIdStr?.hashCode() ?: 0)
        result = 31 * result + packLevel
        result = 31 * result + snapshotId.hashCode()
        result = 31 * result + (snapshotIdStr?.hashCode() ?: 0)
        result = 31 * result + emPaperId.hashCode()
        result = 31 * result + (emPaperIdStr?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + status
        result = 31 * result + userStatus
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + questionCount
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + (relation?.hashCode() ?: 0)
        // The list hash depends on element order, so reordering the sections changes the result.
        result = 31 * result + (sectionList?.hashCode() ?: 0)
        result = 31 * result + (paperVersionInfo?.hashCode() ?: 0)
        result = 31 * result + adminStatus
        return result
    }

}
