/*
 * Carries a list of image resource entries in the JSON field "image_info_list" for a batch image
 * request; the class is Java-serializable and its field may be null.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BatchGetImageResourcesRequest(
    @JvmField
    @SerializedName("image_info_list")
    var imageInfoList: List<ImageResourceInfo>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L

		@JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
