/*
 * Enumerates issuing parties, with Reserve at code 0, Merchant at 1 and PlatForm at 2. Gson
 * converts each one by its SerializedName code.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class IssueSubject(val value: Int) {
    @SerializedName(value = "0")
    Reserve(value = 0),
    @SerializedName(value = "1")
    Merchant(value = 1),
    @SerializedName(value = "2")
    PlatForm(value = 2);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
