/*
 * Code 0 means On and code 1 means Off, the reverse of a 1-for-true flag. Gson exchanges the
 * values as "0" and "1".
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CallOutStatus (
    @JvmField
    val value: Int
) {
    @SerializedName("0")
    On(0),
    @SerializedName("1")
    Off(1);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
