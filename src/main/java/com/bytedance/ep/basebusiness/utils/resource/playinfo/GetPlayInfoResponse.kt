/*
 * Top-level Gson model of a play-info reply: its metadata stays private, and callers reach the
 * video through the nullable result, then Result.data.
 */
package com.bytedance.ep.basebusiness.utils.resource.playinfo

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetPlayInfoResponse(
    @SerializedName("ResponseMetadata")
    private val responseMetadata: ResponseMetadata?,
    @SerializedName("Result")
    val result: Result?
) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
