/*
 * Lists five video definitions, each with its Int code in value; Gson reads and writes the
 * constants by the SerializedName strings "1" to "5", not by value or by constant name.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class VideoDefinition(@JvmField val value: Int) {
    @SerializedName("1")
    V360P(1),

    @SerializedName("2")
    V480P(2),

    @SerializedName("3")
    V540P(3),

    @SerializedName("4")
    V720P(4),

    @SerializedName("5")
    V1080P(5);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
