/*
 * Enumerates discount kinds, with Reserve taking code 0 and Cash, Discount and FullReduction
 * taking 1 to 3. Because 0 is listed, a JSON "0" becomes Reserve rather than null.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class DiscountType(val value: Int) {
    @SerializedName(value = "0")
    Reserve(value = 0),
    @SerializedName(value = "1")
    Cash(value = 1),
    @SerializedName(value = "2")
    Discount(value = 2),
    @SerializedName(value = "3")
    FullReduction(value = 3);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
