/*
 * Lists banner kinds by codes 1 to 4, which Gson reads and writes as the @SerializedName strings.
 * For a code that is not listed, Gson yields null.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class BannerType (
    @JvmField
    val value: Int
) {
    @SerializedName("1")
    Banner(1),
    @SerializedName("2")
    Popup(2),
    @SerializedName("3")
    Float(3),
    @SerializedName("4")
    Wiki(4);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
