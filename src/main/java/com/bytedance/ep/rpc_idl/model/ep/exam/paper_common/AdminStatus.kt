/*
 * Maps admin codes 1 to 3 to constants, which Gson serializes as the SerializedName strings "1" to
 * "3"; no constant has the code 0.
 */
package com.bytedance.ep.rpc_idl.model.ep.exam.paper_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class AdminStatus(val value: Int) {
    @SerializedName("1")
    NORMAL(1),
    @SerializedName("2")
    BANNED(2),
    @SerializedName("3")
    EXPIRED(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
