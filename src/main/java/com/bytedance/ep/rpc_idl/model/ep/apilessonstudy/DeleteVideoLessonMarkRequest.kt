/*
 * Carries the id of the video lesson mark to delete, which Gson serializes under the mark_id key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * markId stays null until a caller sets it.
 */
data class DeleteVideoLessonMarkRequest(
    @JvmField
    @SerializedName("mark_id")
    var markId: Long? = null,
) : Serializable {
  companion object {
    private const val serialVersionUID = 1L

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
