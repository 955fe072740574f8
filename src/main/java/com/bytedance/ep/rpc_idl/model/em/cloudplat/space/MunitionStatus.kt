/*
 * Release state of a munition, written by Gson as the text of its value.
 */
package com.bytedance.ep.rpc_idl.model.em.cloudplat.space

import com.google.gson.annotations.SerializedName

// 弹药状态
enum class MunitionStatus (val value: Int) {
    // 未发布
    @SerializedName("0")
    Unreleased(0),

    // 已发布
    @SerializedName("1")
    Released(1);

    companion object
}
