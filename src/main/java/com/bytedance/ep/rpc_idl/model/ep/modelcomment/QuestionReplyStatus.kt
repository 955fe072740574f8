/*
 * Gives each question reply state an Int code; Gson maps each constant to and from that code as a
 * string, not the constant name.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcomment

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class QuestionReplyStatus(@JvmField val value: Int) {
    @SerializedName("1")
    WaitForReply(1),

    @SerializedName("2")
    IgnoredReply(2),

    @SerializedName("3")
    Replied(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
