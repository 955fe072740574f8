/*
 * Gson model for the replay room token returned by IClassroomApi.tokenInfo. Each setter first
 * calls PatchProxy with changeQuickRedirect and keeps the old value when the result reports
 * isSupported. Gson fills the backing fields by reflection, so that check runs only on assignments
 * made from Kotlin code.
 */
package com.bytedance.ep.m_classroom.model

import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy
import java.io.Serializable

class TokenInfo : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    @SerializedName("token")
    var token: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 3792).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("user_id")
    var userId: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 3793).isSupported) {
                return
            }
            field = value
        }
}
