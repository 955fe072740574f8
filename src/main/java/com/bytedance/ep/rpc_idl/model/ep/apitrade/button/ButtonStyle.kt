/*
 * Lists three button styles that Gson reads from the strings "1" to "3", while value holds each
 * number.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade.button

import com.google.gson.annotations.SerializedName

enum class ButtonStyle(@JvmField val value: Int) {
    @SerializedName("1") Normal(1),
    @SerializedName("2") Strong(2),
    @SerializedName("3") Hidden(3);


    companion object {

    }
}
