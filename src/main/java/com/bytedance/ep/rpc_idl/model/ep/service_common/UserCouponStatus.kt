/*
 * Gives a user coupon's state as one of seven numbered constants, 0 through 6, with no gaps.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class UserCouponStatus(@JvmField val value: Int) {
    /**
     * Reserve holds 0. From WaitReceive at 1 onward, ordinal equals value, so Expired has both
     * ordinal and value 4.
     */
    @SerializedName("0") Reserve(0),
    @SerializedName("1") WaitReceive(1),
    @SerializedName("2") WaitUse(2),
    @SerializedName("3") Use(3),
    @SerializedName("4") Expired(4),
    @SerializedName("5") Frozen(5),
    @SerializedName("6") Refused(6),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
