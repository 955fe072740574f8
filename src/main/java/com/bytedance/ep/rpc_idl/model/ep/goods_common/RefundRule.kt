/*
 * Holds one refund rule read from JSON: a numeric rule type and two texts, and all three fields
 * feed equality, hashing and the text form.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * ruleType is a plain Int, so any code is kept as it is, including the default 0, which no
 * RefundRuleType constant has.
 */
data class RefundRule(

    /**
     * 退款规则
     * @see RefundRuleType
     */
    @SerializedName("rule_type")
    @JvmField
    var ruleType: Int = 0,

    /**
     * 退款规则描述
     */
    @SerializedName("desc")
    @JvmField
    var desc: String? = null,

    /**
     * 退款规则简述
     */
    @SerializedName("detail")
    @JvmField
    var detail: String? = null

) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RefundRule) return false

        if (ruleType != other.ruleType) return false
        if (desc != other.desc) return false
        if (detail != other.detail) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashing starts from ruleType itself, so with ruleType 3 and both texts null the result
        // is (3 * 31 + 0) * 31 + 0 = 2883.
        var result = ruleType
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (detail?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RefundRule(ruleType=$ruleType, desc=$desc, detail=$detail)"
    }
}
