/*
 * Request body naming one cell to fetch. Gson writes each field under the key in its annotation,
 * and every field is nullable with a null default.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicell

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CellDetailRequest(
  @SerializedName("cell_id")
  @JvmField var cellId: Long? = null,
  @SerializedName("cell_type")
  @JvmField var cellType: Int? = null,
  @SerializedName("version")
  @JvmField var version: Int? = null,
  @SerializedName("rating_version")
  @JvmField var ratingVersion: Long? = null,
  @SerializedName("video_token_scene")
  @JvmField var videoTokenScene: Int? = null,

  ) : Serializable {
  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID: Long = 1
  }
}
