/*
 * Describes the JSON body of a punch card detail request: Gson maps each property to its
 * @SerializedName key, and all three default to null, so an unset value stays distinct from false
 * or zero.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetPunchCardDetailRequest(@SerializedName("punch_card_id")
                                                var punchCardId : Long? = null,
                                                @SerializedName("need_pop_up_medal")
                                                var needPopUpMedal : Boolean? = null,
                                                @SerializedName("api_version")
                                                var apiVersion : String? = null) : Serializable{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Kept at 1 so serialized copies stay readable; changing it breaks reading older ones.
         */
        private const val serialVersionUID = 1L
    }
}
