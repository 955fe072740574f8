/*
 * Enumerates organization roles with power-of-two codes 1, 2, 4, 8 and 16. Gson maps only single
 * listed codes, so a JSON "6" reads as null rather than as SuperAdmin plus Admin.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class OrganizationRole(val value: Int) {
    @SerializedName(value = "1")
    Owner(value = 1),
    @SerializedName(value = "2")
    SuperAdmin(value = 2),
    @SerializedName(value = "4")
    Admin(value = 4),
    @SerializedName(value = "8")
    Teacher(value = 8),
    @SerializedName(value = "16")
    Salesperson(value = 16);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
