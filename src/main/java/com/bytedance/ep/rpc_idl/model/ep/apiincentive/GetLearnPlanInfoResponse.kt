/*
 * Carries a course's learn plan info reply: the plan, the enrolled users and the total enrolled
 * count, each mapped by Gson from its JSON key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.ep.rpc_idl.model.ep.modelincentive.LearnPlan
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All parameters have defaults, so missing JSON keys leave users and learnPlan null and
 * totalUserCount at 0.
 */
data class GetLearnPlanInfoResponse(
    // 学习计划报名用户列表
    @SerializedName("users")
    var users: List<User>? = null,
    // 课程学习计划信息
    @SerializedName("learn_plan")
    var learnPlan: LearnPlan? = null,
    // 学习计划总报名人数
    @SerializedName("total_user_count")
    var totalUserCount: Int = 0,
    ) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
