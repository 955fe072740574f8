/*
 * Enumerates five course states coded 1 to 5, from New through Deleted. Gson converts each one by
 * its SerializedName code, and a code outside 1 to 5 reads as null, so callers must allow for a
 * missing status.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CourseStatus(val value: Int) {
    @SerializedName(value = "1")
    New(value = 1),
    @SerializedName(value = "2")
    OffShelf(value = 2),
    @SerializedName(value = "3")
    OnSale(value = 3),
    @SerializedName(value = "4")
    OffSale(value = 4),
    @SerializedName(value = "5")
    Deleted(value = 5);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
