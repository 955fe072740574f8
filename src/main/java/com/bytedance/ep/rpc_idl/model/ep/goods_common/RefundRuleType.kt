/*
 * Lists five refund rule codes, 1 to 5, which RefundRule keeps as a raw Int in ruleType; Gson
 * matches each constant by its quoted code, such as "5" for NotLearnIn7Days.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

import com.google.gson.annotations.SerializedName

enum class RefundRuleType(@JvmField val value: Int) {

    /**
     * 生效时间24小时内未学习退款
     */
    @SerializedName("1")
    BeforeEffectiveTime24h(1),

    /**
     * 不支持退款
     */
    @SerializedName("2")
    NotSupport(2),

    /**
     * 可退款
     */
    @SerializedName("3")
    Support(3),

    /**
     * 课程完结后不可退款
     */
    @SerializedName("4")
    BeforeFinished(4),

    /**
     * 7天内未学习退款
     */
    @SerializedName("5")
    NotLearnIn7Days(5);

    companion object
}
