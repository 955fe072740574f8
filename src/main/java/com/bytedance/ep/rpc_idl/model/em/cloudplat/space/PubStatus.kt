/*
 * Publication states, each with an Int value matching its Gson name.
 */
package com.bytedance.ep.rpc_idl.model.em.cloudplat.space

import com.google.gson.annotations.SerializedName

/**
 * 0=初始化，10=排版中，20=已排版
 */
enum class PubStatus(val value: Int) {
    /** 0=初始化   */
    @SerializedName("0")
    Init(0),

    /** 10=排版中   */
    @SerializedName("10")
    Typesetting(10),

    /** 20=已排版   */
    @SerializedName("20")
    Typeset(20);

    companion object {
    }
}
