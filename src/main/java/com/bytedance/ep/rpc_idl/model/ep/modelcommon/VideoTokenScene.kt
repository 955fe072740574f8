/*
 * Names two token scenes with codes 1 and 2 in value; Gson maps them by the SerializedName strings
 * "1" and "2" rather than by constant name.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class VideoTokenScene(@JvmField val value: Int) {
    @SerializedName("1")
    WebH5(1),

    @SerializedName("2")
    Aweme(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
