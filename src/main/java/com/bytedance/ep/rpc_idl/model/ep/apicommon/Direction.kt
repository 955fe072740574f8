/*
 * Codes the fetch direction as 0, 1 or 2; Gson reads and writes each constant as its number in
 * string form, matching the value field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicommon

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 拉取数据的方向
 */
enum class Direction(@JvmField val value: Int) {
    // 未使用
    @SerializedName("0")
    NotUsed(0),

    // 刷新
    @SerializedName("1")
    Refresh(1),

    // 加载更多
    @SerializedName("2")
    LoadMore(2);

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
