/*
 * Encodes banner states as codes 1 to 4, which Gson converts through the @SerializedName strings.
 * Each value is its ordinal plus one; for example, Online has ordinal 2 and value 3.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class BannerStatus (
    @JvmField
    val value: Int
) {
    @SerializedName("1")
    Draft(1),
    @SerializedName("2")
    Preview(2),
    @SerializedName("3")
    Online(3),
    @SerializedName("4")
    Offline(4);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
