/*
 * LessonStatus names two lesson states. Gson writes and reads Normal under the name "1" and
 * Dropped under "2", and value keeps the same numbers for use in code.
 */
package com.bytedance.ep.rpc_idl.model.ep.modellesson

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonStatus(
        val value: Int
) {
    @SerializedName("1")
    Normal(1),
    @SerializedName("2")
    Dropped(2);

    /**
     * The companion holds only the changeQuickRedirect field, and no method in this enum reads it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
