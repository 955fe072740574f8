/*
 * Picks one of two WeChat apps by number, 1 or 2. Gson decodes any other value, including 0, as
 * null.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class WechatApp(@JvmField val value: Int) {
    @SerializedName("1") EPTeacher(1),
    @SerializedName("2") EPStudent(2),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
