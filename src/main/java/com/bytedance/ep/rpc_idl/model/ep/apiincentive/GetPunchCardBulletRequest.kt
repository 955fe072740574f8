/*
 * Request model with an optional integer scene and an optional string version, sent as
 * bullet_scene and api_version; both default to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetPunchCardBulletRequest(
        @SerializedName("bullet_scene")
        @JvmField
        var bulletScene: Int? = null,
        @SerializedName("api_version")
        @JvmField
        var apiVersion: String? = null
) : Serializable {

    companion object {

        /**
         * Keep at 1 so earlier serialized forms still deserialize.
         */
        private const val serialVersionUID: Long = 1
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
