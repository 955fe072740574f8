/*
 * Carries a user profile mapped from JSON keys; missing keys leave strings null and the numeric id
 * at zero.
 */
package com.bytedance.ep.rpc_idl.model.ep.teacherapiuser

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * userId and userIdStr come from separate keys, so nothing here keeps them in agreement.
 */
data class User(@SerializedName("user_id")
                @JvmField var userId : Long = 0,
                @SerializedName("user_id_str")
                @JvmField var userIdStr : String? = null,
                @SerializedName("name")
                @JvmField var name : String? = null,
                @SerializedName("intro")
                @JvmField var intro : String? = null,
                @SerializedName("avatar")
                @JvmField var avatar : String? = null) : Serializable {
  companion object {
    private const val serialVersionUID = 1L
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
