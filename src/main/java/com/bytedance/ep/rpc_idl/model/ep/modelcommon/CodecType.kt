/*
 * Video codec choices that Gson maps to and from the number strings "1" to "3".
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.google.gson.annotations.SerializedName

public enum class CodecType(@JvmField val value: Int) {
    @SerializedName("1") H264(1),
    @SerializedName("2") H265(2),
    @SerializedName("3") H264DashEncrypt(3);

    companion object
}
