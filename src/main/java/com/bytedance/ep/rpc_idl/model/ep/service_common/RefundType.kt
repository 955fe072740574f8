/*
 * Lists refund types keyed by number, with 0 as Unknown.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class RefundType(@JvmField val value: Int) {
    @SerializedName("0") Unknown(0),
    @SerializedName("1") BeforeStart24h(1),
    @SerializedName("2") NotSupport(2),
    /**
     * No constant has value 3, so Gson reads "3" as null. BeforeFinished has ordinal 3 but value
     * 4, so code must use value, not ordinal.
     */
    @SerializedName("4") BeforeFinished(4),
    @SerializedName("5") NotLearnIn7Days(5),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
