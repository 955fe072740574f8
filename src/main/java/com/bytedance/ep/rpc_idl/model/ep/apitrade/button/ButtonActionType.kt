/*
 * Lists five button action kinds, which Gson reads and writes as the digit strings shown, while
 * value holds the same number.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade.button

import com.google.gson.annotations.SerializedName

enum class ButtonActionType(@JvmField val value: Int) {
    @SerializedName("1") RequestURI(1),
    @SerializedName("2") Jump(2),
    @SerializedName("3") Toast(3),
    @SerializedName("4") Close(4),
    @SerializedName("5") Share(5);


    companion object {

    }
}
