/*
 * Carries the mark_id of a created video lesson mark.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlike the request fields, markId is a non-null Long defaulting to 0.
 */
data class CreateVideoLessonMarkResponse(
    @JvmField
    @SerializedName("mark_id")
    var markId: Long = 0,
) : Serializable {
  companion object {
    private const val serialVersionUID = 1L

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
