/*
 * Holds one learning plan as a Gson-mapped, Serializable record, with each property read from the
 * JSON key named in its @SerializedName. hashCode, equals and toString each first pass their
 * arguments, this and the shared changeQuickRedirect field to PatchProxy.proxy, and return the
 * proxy's result when that result reports isSupported. Otherwise they run their own field-by-field
 * logic. In that logic hashCode and equals cover the same fourteen properties, so instances that
 * compare equal also hash alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelincentive

import com.bytedance.ep.rpc_idl.model.ep.incentive.PlanBenefits
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys absent
 * from the JSON leave their property at null or 0.
 */
data class LearnPlan(
    @SerializedName("plan_id")
    var planId: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("course_id")
    var courseId: String? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("benefits")
    var benefits: PlanBenefits? = null,
    @SerializedName("total_sub_task_count")
    var totalSubTaskCount: Int = 0,
    @SerializedName("accomplish_sub_task_cunt")
    var accomplishSubTaskCunt: Int = 0,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("finish_time")
    var finishTime: Long = 0,
    @SerializedName("total_learn_time")
    var totalLearnTime: Int = 0,
    @SerializedName("date_learn_time")
    var dateLearnTime: Int = 0,
    @SerializedName("user")
    var user: User? = null,
    @SerializedName("course_type")
    var courseType: Int = 0,
    @SerializedName("course_title")
    var courseTitle: String? = null
) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * As a companion const this becomes the static field that Java serialization checks;
         * changing the value makes previously serialized instances fail to deserialize.
         */
        private const val serialVersionUID: Long = 0x1
    }

    override fun hashCode(): Int {
        // When the proxy result reports isSupported, its result is cast to Int and returned, and
        // the cast throws if it holds anything else.
        val _patch_flip=PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28239)
        if (_patch_flip.isSupported) {
            return _patch_flip.result as Int
        }
        // 31-multiplier fold in declaration order, with null counted as 0 and Int overflow
        // wrapping silently; a default LearnPlan() hashes to 0, and if only courseTitle is set the
        // result is that string's hash. Since every property is var, changing one after the object
        // is used as a hash key changes its hash.
        var result = if (planId != null) planId.hashCode() else 0
        result = 31 * result + if (name != null) name.hashCode() else 0
        result = 31 * result + if (courseId != null) courseId.hashCode() else 0
        result = 31 * result + if (desc != null) desc.hashCode() else 0
        result = 31 * result + if (benefits != null) benefits.hashCode() else 0
        result = 31 * result + totalSubTaskCount
        result = 31 * result + accomplishSubTaskCunt
        result = 31 * result + status
        // Long.hashCode xors the high and low 32 bits, so finishTime = 5 contributes 5.
        result = 31 * result + finishTime.hashCode()
        result = 31 * result + totalLearnTime
        result = 31 * result + dateLearnTime
        result = 31 * result + if (user != null) user.hashCode() else 0
        result = 31 * result + courseType
        result = 31 * result + if (courseTitle != null) courseTitle.hashCode() else 0
        return result
    }

    override fun equals(other: Any?): Boolean {
        val _patch_flip=PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28240)
        if (_patch_flip.isSupported) {
            return _patch_flip.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is LearnPlan) {
            return false
        }
        // != here is null-safe equals, so two nulls match; benefits and user are compared through
        // their own equals.
        if (planId != other.planId) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (courseId != other.courseId) {
            return false
        }
        if (desc != other.desc) {
            return false
        }
        if (benefits != other.benefits) {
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
        if (finishTime != other.finishTime) {
            return false
        }
        if (totalLearnTime != other.totalLearnTime) {
            return false
        }
        if (dateLearnTime != other.dateLearnTime) {
            return false
        }
        if (user != other.user) {
            return false
        }
        if (courseType != other.courseType) {
            return false
        }
        if (courseTitle != other.courseTitle) {
            return false
        }
        return true
    }

    override fun toString(): String {
        val _patch_flip=PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28242)
        if (_patch_flip.isSupported) {
            return _patch_flip.result as String
        }
        return "LearnPlan(planId=$planId, name=$name, courseId=$courseId, desc=$desc, benefits=$benefits, totalSubTaskCount=$totalSubTaskCount, accomplishSubTaskCunt=$accomplishSubTaskCunt, status=$status, finishTime=$finishTime, totalLearnTime=$totalLearnTime, dateLearnTime=$dateLearnTime, user=$user, courseType=$courseType, courseTitle=$courseTitle)"
    }


}
