/*
 * Enumerates list directions, with Forward at 1 and Backward at 2. Gson reads and writes each one
 * by that code.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ListDirection(val value: Int) {
    @SerializedName(value = "1")
    Forward(value = 1),
    @SerializedName(value = "2")
    Backward(value = 2);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
