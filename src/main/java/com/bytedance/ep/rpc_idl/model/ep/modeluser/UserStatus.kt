/*
 * Maps user states to ints; Gson reads and writes each constant as its number string.
 */
package com.bytedance.ep.rpc_idl.model.ep.modeluser

import com.google.gson.annotations.SerializedName

enum class UserStatus(val value: Int) {
    @SerializedName("1")
    Normal(1),
    @SerializedName("2")
    Deleted(2),
    @SerializedName("3")
    Anonymous(3);

    companion object
}
