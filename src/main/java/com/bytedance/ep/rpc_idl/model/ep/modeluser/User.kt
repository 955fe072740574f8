/*
 * Describes a user as exchanged in JSON: ids, display data, optional student and teacher extras,
 * and level and score figures, all keyed for Gson and Java-serializable. hashCode folds all
 * fourteen fields with the multiply-by-31 pattern, and equals compares the same fourteen in the
 * same order. A field added to the constructor has to be added to both methods to take part in
 * equality and hashing.
 */
package com.bytedance.ep.rpc_idl.model.ep.modeluser

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class User(
        @SerializedName("uid" )
        var uid: Long = 0L,
        @SerializedName("uid_str" )
        var uidStr: String? = null,
        @SerializedName("pack_level" )
        var packLevel: Int = 0,
        @SerializedName("status" )
        var status: Int = 0,
        @SerializedName("name" )
        var name: String? = null,
        @SerializedName("avatar" )
        var avatar: String? = null,
        @SerializedName("intro" )
        var intro: String? = null,
        @SerializedName("student" )
        var student: StudentExtra? = null,
        @SerializedName("teacher" )
        var teacher: TeacherExtra? = null,
        @SerializedName("level" )
        var level: Long = 0L,
        @SerializedName("im_user_role")
        var imUserRole: Int = 0,
        @SerializedName("mobile")
        var mobile: String? = null,
        @SerializedName("total_score")
        var totalScore: Long = 0L,
        @SerializedName("next_level_score")
        var nextLevelScore: Long = 0L

) : Serializable {
    companion object {
        /**
         * With this fixed at 1, Java deserialization checks streams against this value rather than
         * one computed from the class shape.
         */
        private const val serialVersionUID: Long = 1L
    }

    override fun hashCode(): Int {
        var result = 0
        // A Long hashes as its low 32 bits XOR its high 32 bits, so a uid of 4294967296 (2^32)
        // contributes 1.
        result = 31 * result + this.uid.hashCode()
        // a null field contributes 0 but still takes its place in the sum
        result = 31 * result + this.uidStr.hashCode()
        // An Int's hash is its own value, so the Int fields are added directly.
        result = 31 * result + this.packLevel
        result = 31 * result + this.status
        result = 31 * result + this.name.hashCode()
        result = 31 * result + this.avatar.hashCode()
        result = 31 * result + this.intro.hashCode()
        result = 31 * result + this.student.hashCode()
        result = 31 * result + this.teacher.hashCode()
        result = 31 * result + this.level.hashCode()
        result = 31 * result + this.imUserRole
        result = 31 * result + this.mobile.hashCode()
        result = 31 * result + this.totalScore.hashCode()
        result = 31 * result + this.nextLevelScore.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false
        // The primitive id is checked first; the student and teacher comparisons further down rely
        // on those types' own equals.
        if (this.uid != other.uid) return false
        if (this.uidStr != other.uidStr) return false
        if (this.packLevel != other.packLevel) return false
        if (this.status != other.status) return false
        if (this.name != other.name) return false
        if (this.avatar != other.avatar) return false
        if (this.intro != other.intro) return false
        if (this.student != other.student) return false
        if (this.teacher != other.teacher) return false
        if (this.level != other.level) return false
        if (this.imUserRole != other.imUserRole) return false
        if (this.mobile != other.mobile) return false
        if (this.totalScore != other.totalScore) return false
        if (this.nextLevelScore != other.nextLevelScore) return false
        return true
    }
}
