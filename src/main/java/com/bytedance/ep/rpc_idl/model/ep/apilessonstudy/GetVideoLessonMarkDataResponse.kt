/*
 * Holds the mark data returned for a video lesson as two lists, aggregates and notices, decoded by
 * Gson.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetVideoLessonMarkDataResponse(
  @SerializedName("aggr_list")
  var aggrList: List<VideoLessonMarkAggr>? = null,
  @SerializedName("notice_list")
  var noticeList: List<VideoLessonMarkNotice>? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID: Long = 1
  }
}
