/*
 * Gson maps the two constants to the serialized names "0" and "1"; value holds the matching
 * integer for Java callers.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class SchemaType(@JvmField val value: Int) {

    @SerializedName("0")
    Aweme(0),
    @SerializedName("1")
    EP(1);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
