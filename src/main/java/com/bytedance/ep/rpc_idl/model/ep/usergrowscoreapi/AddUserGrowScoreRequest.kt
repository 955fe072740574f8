/*
 * Carries a request to add grow score: a scene number plus optional room, lesson, watch-time and
 * student-paper values. Every field is nullable, and Gson leaves null fields out of the JSON it
 * writes by default. Equality, hashing and toString each try PatchProxy first through
 * changeQuickRedirect. If it does not handle the call, they compare or combine all five fields in
 * declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddUserGrowScoreRequest(
    @SerializedName("scene")
    var scene: Int? = null,
    @SerializedName("room_id")
    var roomId: Long? = null,
    @SerializedName("lesson_id")
    var lessonId: Long? = null,
    @SerializedName("watch_time")
    var watchTime: Long? = null,
    @SerializedName("student_paper_id")
    var studentPaperId: Long? = null,
)
    : Serializable{
    /**
     * Fields are compared with !=, so two nulls match and a null never matches a set value.
     */
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28935)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is AddUserGrowScoreRequest) return false
        if (this.scene != other.scene) {
            return false
        }
        if (this.roomId != other.roomId) {
            return false
        }
        if (this.lessonId != other.lessonId) {
            return false
        }
        if (this.watchTime != other.watchTime) {
            return false
        }
        if (this.studentPaperId != other.studentPaperId) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28934)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Nullable hashCode gives 0 for null; with scene 1 and all else null the fold gives 1*31^4
        // = 923521, and larger values wrap silently on Int overflow.
        var result = this.scene.hashCode()
        result = result * 31 + this.roomId.hashCode()
        result = result * 31 + this.lessonId.hashCode()
        result = result * 31 + this.watchTime.hashCode()
        result = result * 31 + this.studentPaperId.hashCode()
        return result
    }

    override fun toString(): String {
        val result =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28937)
        if (result.isSupported) {
            return result.result as String
        }
        return "AddUserGrowScoreRequest(scene=$scene, roomId=$roomId, lessonId=$lessonId, watchTime=$watchTime, studentPaperId=$studentPaperId)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
