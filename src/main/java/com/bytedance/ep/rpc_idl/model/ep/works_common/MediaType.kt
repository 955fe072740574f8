/*
 * Media kinds sent by Gson as the JSON strings "0" to "2" through @SerializedName, with value
 * holding the same number for code that needs an Int; JSON that matches no constant decodes to
 * null.
 */
package com.bytedance.ep.rpc_idl.model.ep.works_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class MediaType(@JvmField val value: Int) {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Image(1),

    @SerializedName("2")
    Video(2);

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
