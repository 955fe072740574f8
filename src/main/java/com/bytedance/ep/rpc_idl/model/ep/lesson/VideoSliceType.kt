/*
 * Slice kinds; Gson reads and writes each as the string of its value, for example Switch as "2".
 */
package com.bytedance.ep.rpc_idl.model.ep.lesson

import com.google.gson.annotations.SerializedName

enum class VideoSliceType(val value: Int) {
    @SerializedName("1")
    Knowledge(1),
    @SerializedName("2")
    Switch(2),
    @SerializedName("3")
    Other(3),
    ;

    companion object
}
