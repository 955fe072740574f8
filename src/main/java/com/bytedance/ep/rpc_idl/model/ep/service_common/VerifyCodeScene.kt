/*
 * Names four scenes for verification codes, numbered 1 to 4.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class VerifyCodeScene(@JvmField val value: Int) {
    /**
     * The numbering starts at 1, so ordinal is value minus one; for example, Withdraw has ordinal
     * 3 and value 4.
     */
    @SerializedName("1") Coupon(1),
    @SerializedName("2") GiftedLesson(2),
    @SerializedName("3") BoughtGoods(3),
    @SerializedName("4") Withdraw(4),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
