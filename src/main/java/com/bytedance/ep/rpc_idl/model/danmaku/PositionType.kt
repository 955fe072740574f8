/*
 * Enum of three danmaku positions with Int codes 0 to 2; Gson maps the JSON string "2" to TOP and
 * writes TOP back as "2".
 */
package com.bytedance.ep.rpc_idl.model.danmaku

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class PositionType(val value: Int) {
    @SerializedName("0")
    ROLLING(0),
    @SerializedName("1")
    BOTTOM(1),
    @SerializedName("2")
    TOP(2);

    companion object PositionTypeCompanion {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?= null

    }
}
