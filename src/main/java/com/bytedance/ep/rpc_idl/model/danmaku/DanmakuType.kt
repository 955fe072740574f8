/*
 * Enum of four danmaku kinds, each holding an Int code equal to its ordinal; Gson reads and writes
 * each constant by its code string.
 */
package com.bytedance.ep.rpc_idl.model.danmaku

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class DanmakuType(val value: Int) {
    @SerializedName("0")
    NORMAL(0),
    @SerializedName("1")
    OPERATION(1),
    @SerializedName("2")
    COMMENT_SYNC(2),
    @SerializedName("3")
    COMMENT(3);

    companion object DanmakuTypeCompanion {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?= null

    }
}
