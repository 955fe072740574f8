/*
 * Lists the material states, each carrying its integer code in value.
 */
package com.bytedance.ep.rpc_idl.model.ep.im_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 素材状态
 */

enum class ImMaterialStatus(
    @JvmField val value: Int
) {

    @SerializedName("1")
    Common(1), // 未被删除
    @SerializedName("2")
    Deleted(2); // 被删除

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
