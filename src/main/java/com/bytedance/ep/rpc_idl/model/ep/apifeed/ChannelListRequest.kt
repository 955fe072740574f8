/*
 * Carries only one nullable string with no SerializedName, so Gson uses its Kotlin name.
 */
package com.bytedance.ep.rpc_idl.model.ep.apifeed

data class ChannelListRequest(
    val commonPlaceHolder: String? = null,
)
