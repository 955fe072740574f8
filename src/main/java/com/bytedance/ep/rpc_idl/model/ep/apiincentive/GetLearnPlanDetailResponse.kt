/*
 * Carries a learn plan detail reply, with Gson mapping the learn_plan and need_pop_up_certificate
 * JSON keys onto its two properties.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.ep.rpc_idl.model.ep.modelincentive.LearnPlan
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetLearnPlanDetailResponse(
    // 学习计划
    @SerializedName("learn_plan")
    var learnPlan: LearnPlan? = null,
    // 是否需要弹出领取证书 modal
    @SerializedName("need_pop_up_certificate")
    var needPopUpCertificate: Boolean = false,
    ) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed at 1; changing it makes Java deserialization reject previously serialized
         * instances.
         */
        private const val serialVersionUID = 1L
    }
}
