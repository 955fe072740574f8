/*
 * Holds a token and a user id, read by Gson from the "token" and "user_id" keys; both start as
 * empty strings and the class is Serializable.
 */
package com.bytedance.ep.basebusiness.classroom.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TokenInfo : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SerializedName("token")
    var token: String = ""
        set(value) {
            // When PatchProxy.proxy reports the call as supported, the setter returns early and
            // the field keeps its old value.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 163).isSupported) {
                return
            }
            field = value
        }
    @SerializedName("user_id")
    var userId: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 164).isSupported) {
                return
            }
            field = value
        }
}
