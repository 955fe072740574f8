/*
 * Lists refund states 1 to 6, each stored in value and mapped by Gson to and from the matching
 * name "1" to "6"; keep both in step when adding a constant.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class RefundStatus(@JvmField val value: Int) {
    @SerializedName("1")
    Submitted(1),

    @SerializedName("2")
    Auditing(2),

    // 审核通过
    @SerializedName("3")
    AduitSuccess(3),

    // 审核不通过
    @SerializedName("4")
    AuditFailed(4),

    // 退款成功
    @SerializedName("5")
    RefundSuccess(5),

    // 退款失败
    @SerializedName("6")
    RefundFailed(6);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
