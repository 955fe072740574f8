/*
 * Request naming a course, an IM group and a message by Long ids, plus an Int public_type.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiworks

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is nullable and starts as null, so unset ids can stay absent.
 */
data class CreateWorksByIMMessageRequest (
  @SerializedName("course_id")
  var courseId: Long? = null,
  @SerializedName("im_group_id")
  var imGroupId: Long? = null,
  @SerializedName("im_message_id")
  var imMessageId: Long? = null,
  @SerializedName("public_type")
  var publicType: Int? = null
): Serializable {
  companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
