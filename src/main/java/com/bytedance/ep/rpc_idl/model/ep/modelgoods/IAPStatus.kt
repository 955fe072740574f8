/*
 * Lists four purchase-support states; each pairs the Int in value with the same number as the Gson
 * name it is read from and written as.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class IAPStatus(@JvmField val value: Int) {
    @SerializedName("1")
    Support(1),
    @SerializedName("2")
    BuyInAweme(2),
    @SerializedName("3")
    BuyInH5(3),
    @SerializedName("4")
    NotSupport(4);

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
