/*
 * Holds the JSON array "image_list" from a batch image reply as Image models; the list stays null
 * when the reply has no such key.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BatchGetImageResourcesResponse(
    @JvmField
    @SerializedName("image_list")
    var imageList: List<Image>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L

		@JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
