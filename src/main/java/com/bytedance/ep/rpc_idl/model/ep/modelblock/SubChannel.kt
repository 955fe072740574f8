/*
 * Describes one sub-channel entry with a numeric id, title, image and tab name, parsed by Gson and
 * serializable with a fixed version id.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelblock

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubChannel(
        @SerializedName("channel_id")
        var channelId: Int = 0,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("img")
        var img: Image? = null,
        @SerializedName("tab_name")
        var tabName: String? = null
) : Serializable {
        /**
         * Uses the same four fields as hashCode, which keeps equal objects hashing alike.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SubChannel) return false

                if (channelId != other.channelId) return false
                if (title != other.title) return false
                if (img != other.img) return false
                if (tabName != other.tabName) return false

                return true
        }

        /**
         * Combines the four fields with multiplier 31, nulls counting 0; for channelId 5 with the
         * rest null, 5 becomes 155, then 4805, then 148955.
         */
        override fun hashCode(): Int {
                var result = channelId.hashCode()
                result = 31 * result + (title?.hashCode() ?: 0)
                result = 31 * result + (img?.hashCode() ?: 0)
                result = 31 * result + (tabName?.hashCode() ?: 0)
                return result
        }

        companion object {
                private const val serialVersionUID: Long = 1L
        }
}
