/*
 * Content lifecycle states sent by Gson as the strings "1" to "5", with value holding the same
 * number. No constant carries 0, so a JSON 0 decodes to null rather than to a default state.
 */
package com.bytedance.ep.rpc_idl.model.ep.works_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class Status(@JvmField val value: Int) {
    @SerializedName("1")
    Creating(1),

    @SerializedName("2")
    SelfVisiable(2),

    @SerializedName("3")
    IMGroupVisiable(3),

    @SerializedName("4")
    Public(4),

    @SerializedName("5")
    Deleted(5);

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
