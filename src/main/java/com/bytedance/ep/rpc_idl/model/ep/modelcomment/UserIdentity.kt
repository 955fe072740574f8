/*
 * Names a user's identity as other (0), teacher (1) or assistant (2); Gson reads and writes these
 * codes as strings, and ReplyData stores the plain code, defaulting to 0.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcomment

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class UserIdentity(@JvmField val value: Int) {
    /**
     * 其他
     */
    @SerializedName("0")
    OtherIdentity(0),

    @SerializedName("1")
    Teacher(1),

    @SerializedName("2")
    Assistant(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
