/*
 * Holds one learning task, including its parent task id, related ids and the users involved, as a
 * Gson-mapped Serializable record whose properties read the JSON keys named in their
 * @SerializedName. Its hashCode, equals and toString first offer the call to PatchProxy.proxy with
 * the shared changeQuickRedirect field, and return the proxy's result when it reports isSupported.
 * Otherwise they fall through to hand-written logic. In hashCode and equals that logic walks the
 * same nineteen properties in declaration order, keeping equal instances on equal hashes.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelincentive

import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * With a default on every parameter, Kotlin also generates a no-argument constructor, so JSON
 * missing a key leaves that property at null or 0; when its key is absent, involveUsers stays null
 * rather than an empty list.
 */
data class LearnTask(
    @SerializedName("task_id")
    var taskId: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("parent_task_id")
    var parentTaskId: String? = null,
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("related_id")
    var relatedId: String? = null,
    @SerializedName("related_app")
    var relatedApp: Int = 0,
    @SerializedName("icon_url")
    var iconUrl: String? = null,
    @SerializedName("involve_users")
    var involveUsers: List<User>? = null,
    @SerializedName("total_sub_task_count")
    var totalSubTaskCount: Int = 0,
    @SerializedName("accomplish_sub_task_cunt")
    var accomplishSubTaskCunt: Int = 0,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("room_id")
    var roomId: String? = null,
    @SerializedName("course_id")
    var courseId: String? = null,
    @SerializedName("class_type")
    var classType: String? = null,
    @SerializedName("lesson_type")
    var lessonType: Int = 0,
    @SerializedName("student_paper_id")
    var studentPaperId: String? = null,
    @SerializedName("group_id")
    var groupId: String? = null,
    @SerializedName("new_paper")
    var newPaper: Int = 0
) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Fixed version id for Java serialization; altering it breaks reading instances serialized
         * before the change.
         */
        private const val serialVersionUID: Long = 0x1
    }

    override fun hashCode(): Int {
        // A result that reports isSupported is cast to Int and returned at once, skipping the fold
        // below; the cast throws if the result is not an Int.
        val _patch_flip=PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28244)
        if (_patch_flip.isSupported) {
            return _patch_flip.result as Int
        }
        // 31-based fold over all nineteen properties, with nulls as 0 and silent wrapping on
        // overflow; a default LearnTask() hashes to 0, and with only newPaper = 3 set the hash is
        // 3, because every earlier term is 0.
        var result = if (taskId != null) taskId.hashCode() else 0
        result = 31 * result + if (name != null) name.hashCode() else 0
        result = 31 * result + if (desc != null) desc.hashCode() else 0
        result = 31 * result + if (parentTaskId != null) parentTaskId.hashCode() else 0
        result = 31 * result + type
        result = 31 * result + if (relatedId != null) relatedId.hashCode() else 0
        result = 31 * result + relatedApp
        result = 31 * result + if (iconUrl != null) iconUrl.hashCode() else 0
        // A List hash folds its elements in order, so the order of the users counts toward the
        // result.
        result = 31 * result + if (involveUsers != null) involveUsers.hashCode() else 0
        result = 31 * result + totalSubTaskCount
        result = 31 * result + accomplishSubTaskCunt
        result = 31 * result + status
        result = 31 * result + if (roomId != null) roomId.hashCode() else 0
        result = 31 * result + if (courseId != null) courseId.hashCode() else 0
        result = 31 * result + if (classType != null) classType.hashCode() else 0
        result = 31 * result + lessonType
        result = 31 * result + if (studentPaperId != null) studentPaperId.hashCode() else 0
        result = 31 * result + if (groupId != null) groupId.hashCode() else 0
        result = 31 * result + newPaper
        return result
    }

    override fun equals(other: Any?): Boolean {
        // A call handled by the proxy returns the proxy's Boolean; otherwise the identity check
        // short-circuits before any field is compared.
        val _patch_flip=PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28245)
        if (_patch_flip.isSupported) {
            return _patch_flip.result as Boolean
        }
        if (this === other) {
            return true
        }
        // Rejects null and other types, and smart-casts other for the property reads that follow;
        // a data class is final, so this matches only LearnTask itself.
        if (other !is LearnTask) {
            return false
        }
        if (taskId != other.taskId) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (desc != other.desc) {
            return false
        }
        if (parentTaskId != other.parentTaskId) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (relatedId != other.relatedId) {
            return false
        }
        if (relatedApp != other.relatedApp) {
            return false
        }
        if (iconUrl != other.iconUrl) {
            return false
        }
        // List equality compares size and then elements pairwise in order using User's own equals,
        // so the same users in another order make the tasks unequal.
        if (involveUsers != other.involveUsers) {
            return false
        }
        if (totalSubTaskCount != other.totalSubTaskCount) {
            return false
        }
        if (accomplishSubTaskCunt != other.accomplishSubTaskCunt) {
            return false
        }
        if (status != other.status) {
            return false
        }
        if (roomId != other.roomId) {
            return false
        }
        if (courseId != other.courseId) {
            return false
        }
        if (classType != other.classType) {
            return false
        }
        if (lessonType != other.lessonType) {
            return false
        }
        if (studentPaperId != other.studentPaperId) {
            return false
        }
        if (groupId != other.groupId) {
            return false
        }
        if (newPaper != other.newPaper) {
            return false
        }
        return true
    }

    override fun toString(): String {
        val _patch_flip=PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28247)
        if (_patch_flip.isSupported) {
            return _patch_flip.result as String
        }
        // Null properties print as null, and involveUsers prints through the list's toString,
        // which renders each User by its own toString.
        return "LearnTask(taskId=$taskId, name=$name, desc=$desc, parentTaskId=$parentTaskId, type=$type, relatedId=$relatedId, relatedApp=$relatedApp, iconUrl=$iconUrl, involveUsers=$involveUsers, totalSubTaskCount=$totalSubTaskCount, accomplishSubTaskCunt=$accomplishSubTaskCunt, status=$status, roomId=$roomId, courseId=$courseId, classType=$classType, lessonType=$lessonType, studentPaperId=$studentPaperId, groupId=$groupId, newPaper=$newPaper)"
    }


}
