/*
 * Request data class with two optional integers that Gson serializes under incentive_type and
 * notification_time; @JvmField lets Java callers set them directly as public fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SetNotificationRequest(
        @JvmField
        @SerializedName("incentive_type")
        var incentiveType: Int? = null,
        @JvmField
        @SerializedName("notification_time")
        var notificationTime: Int? = null
): Serializable {
companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect?=null
    /**
     * Keep at 1L so stored serialized forms stay readable.
     */
    private const val serialVersionUID = 1L
}
}
