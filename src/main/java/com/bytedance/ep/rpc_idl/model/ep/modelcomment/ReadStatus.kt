/*
 * Marks a record as read (1) or unread (2); Gson uses those codes as strings in place of the
 * constant names.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcomment

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ReadStatus(@JvmField val value: Int) {
    /**
     * 已读
     */
    @SerializedName("1")
    IsRead(1),

    /**
     * 未读
     */
    @SerializedName("2")
    UnRead(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
