/*
 * Two ban levels that Gson reads and writes as the number strings in their annotations.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.google.gson.annotations.SerializedName

public enum class BanRule(@JvmField val value: Int) {
    @SerializedName("1") WARN(1),
    @SerializedName("2") INTERCEPT(2);

    companion object
}
