/*
 * Lists two feed directions, Refresh as 1 and LoadMore as 2, matching their SerializedName
 * strings.
 */
package com.bytedance.ep.rpc_idl.model.ep.apifeed

import com.google.gson.annotations.SerializedName

enum class Direction(val value: Int) {

    @SerializedName("1")
    Refresh(1),

    @SerializedName("2")
    LoadMore(2);

    companion object
}
