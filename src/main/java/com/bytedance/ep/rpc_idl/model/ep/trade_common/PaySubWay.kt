/*
 * Enumerates the two pay sub-ways; Gson reads and writes each one as the string "0" or "1",
 * matching its value.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class PaySubWay(@JvmField val value:Int){
    @SerializedName("0")
App (0),
@SerializedName("1")
H5 (1); 
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
