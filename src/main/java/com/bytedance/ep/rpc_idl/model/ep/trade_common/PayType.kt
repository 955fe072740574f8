/*
 * Lists the pay types; Gson maps them to the strings "1", "2" and "10", and value holds the same
 * number.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class PayType(@JvmField val value:Int){
    @SerializedName("1")
Wechat (1),
@SerializedName("2")
Alipay (2),
@SerializedName("10")
IAP (10); 
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
