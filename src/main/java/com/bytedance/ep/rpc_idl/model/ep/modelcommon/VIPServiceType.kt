/*
 * Lists the three subscribe_ service strings in type; with no SerializedName, Gson would use the
 * constant names instead.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class VIPServiceType(val type: String) {
    ServiceTypeSubscribeLive("subscribe_live"),
    ServiceTypeSubscribeQA("subscribe_qa"),
    ServiceTypeSubscribeIM("subscribe_im");
    
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
