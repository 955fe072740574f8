/*
 * Gson model pairing a description and a list of BenefitsDetail entries for the state before and
 * after, exposed as public Java fields and Java-serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.incentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor. Gson uses it, so keys
 * missing from the JSON leave the field null. Callers must handle a null list separately from an
 * empty one.
 */
data class PlanBenefits(
        @JvmField
        @SerializedName("before_desc")
        var beforeDesc: String? = null,
        @JvmField
        @SerializedName("before_benefits")
        var beforeBenefits: List<BenefitsDetail>? = null,
        @JvmField
        @SerializedName("after_desc")
        var afterDesc: String? = null,
        @JvmField
        @SerializedName("after_benefits")
        var afterBenefits: List<BenefitsDetail>? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
