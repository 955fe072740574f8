/*
 * Describes a recommendation channel as a Gson-mapped, Java-serializable record whose id defaults
 * to 0 and whose text and style fields default to null when their JSON keys are missing.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Style
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Channel(
        @JvmField
        @SerializedName("channel_id")
        var channelId: Int = 0,
        @JvmField
        @SerializedName("title")
        var title: String? = null,
        @JvmField
        @SerializedName("tab_name")
        var tabName: String? = null,
        @JvmField
        @SerializedName("channel_style")
        var channelStyle: Style? = null
):Serializable{
        companion object{
                private const val serialVersionUID:Long = 1L

                @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
