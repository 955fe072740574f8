/*
 * Gson model of the reply's request metadata, held privately by GetPlayInfoResponse; all five
 * fields are private nullable strings, so they show up only through equals, hashCode and toString.
 */
package com.bytedance.ep.basebusiness.utils.resource.playinfo

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ResponseMetadata(
    @SerializedName("RequestId")
    private val requestId: String?,
    @SerializedName("Action")
    private val action: String?,
    @SerializedName("Version")
    private val version: String?,
    @SerializedName("Service")
    private val service: String?,
    @SerializedName("Region")
    private val region: String?
) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
