/*
 * Lists four after-sale stage outcomes with Int values 0 to 3. Gson reads and writes each constant
 * as the string in its @SerializedName, which equals its value.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class AfterSaleStageStatus(@JvmField val value: Int) {
    @SerializedName("0")
    NOT_FINISHED(0),
    @SerializedName("1")
    FINISED(1),
    @SerializedName("2")
    SUCCESS(2),
    @SerializedName("3")
    REJECT(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
