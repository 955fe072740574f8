/*
 * Maps receive codes 0 to 2 to constants; a code outside this range matches no constant when Gson
 * reads it.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ReceiveStatus(val value: Int) {
    @SerializedName("0")
    Default(0),
    @SerializedName("1")
    Success(1),
    @SerializedName("2")
    Failed(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
