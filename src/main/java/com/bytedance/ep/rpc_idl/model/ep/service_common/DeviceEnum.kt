/*
 * Enumerates three client device kinds coded 1 to 3. Gson reads and writes the code in each
 * SerializedName rather than the constant name.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class DeviceEnum(val value: Int) {
    @SerializedName(value = "1")
    Student(value = 1),
    @SerializedName(value = "2")
    AwemeH5(value = 2),
    @SerializedName(value = "3")
    StudentPC(value = 3);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
