/*
 * Maps user codes 0 to 2 to constants, which Gson writes as "0", "1" or "2" through SerializedName
 * and not as ON or OFF.
 */
package com.bytedance.ep.rpc_idl.model.ep.exam.paper_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class UserStatus(val value: Int) {
    @SerializedName("0")
    DEFAULT(0),
    @SerializedName("1")
    ON(1),
    @SerializedName("2")
    OFF(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
