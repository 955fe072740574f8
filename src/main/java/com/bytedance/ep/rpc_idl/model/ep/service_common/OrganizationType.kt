/*
 * Enumerates organization kinds, with Individual at 1 and Enterprise at 2. Gson converts each one
 * by that code.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class OrganizationType(val value: Int) {
    @SerializedName(value = "1")
    Individual(value = 1),
    @SerializedName(value = "2")
    Enterprise(value = 2);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
