/*
 * Enumerates judging states, coded 1 for SUCCESS, 2 for FAILED and 3 for JUDGING. Gson reads and
 * writes each one by that code.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class JudgeStatus(val value: Int) {
    @SerializedName(value = "1")
    SUCCESS(value = 1),
    @SerializedName(value = "2")
    FAILED(value = 2),
    @SerializedName(value = "3")
    JUDGING(value = 3);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
