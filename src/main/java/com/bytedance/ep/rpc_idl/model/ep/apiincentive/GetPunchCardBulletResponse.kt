/*
 * Response model with an optional PunchCardBullet list and a user count, read from bullet_list and
 * total_user_count.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * bulletList defaults to null, not an empty list, so readers must null-check it.
 */
data class GetPunchCardBulletResponse(
    @SerializedName("bullet_list")
    @JvmField
    var bulletList: List<PunchCardBullet>? = null,
    @SerializedName("total_user_count")
    @JvmField
    var totalUserCount: Int = 0
) : Serializable {

    companion object {

        private const val serialVersionUID: Long = 1
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
