/*
 * Visibility kinds sent by Gson as the strings "0" to "2", with value repeating the number;
 * Unknown is what JSON "0" decodes to, and any unmatched string decodes to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.works_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class PublicType(@JvmField val value: Int) {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    ImGroupVisible(1),

    @SerializedName("2")
    Public(2);

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
