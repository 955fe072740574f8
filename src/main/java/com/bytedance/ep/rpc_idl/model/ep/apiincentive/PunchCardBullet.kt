/*
 * Describes one punch-card bullet as its bullet_content text plus a list of User models. Both
 * fields are nullable and map to snake_case keys through Gson.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PunchCardBullet(
		@SerializedName("user") @JvmField var user: List<User>? = null,
		@SerializedName("bullet_content") @JvmField var bulletContent: String? = null
) : Serializable
{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
