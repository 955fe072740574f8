/*
 * Enumerates how correct an item is, coded 1 for CORRECT, 2 for HALF_CORRECT and 3 for INCORRECT.
 * Gson maps each one by that code.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ItemCorrectStatus(val value: Int) {
    @SerializedName(value = "1")
    CORRECT(value = 1),
    @SerializedName(value = "2")
    HALF_CORRECT(value = 2),
    @SerializedName(value = "3")
    INCORRECT(value = 3);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
