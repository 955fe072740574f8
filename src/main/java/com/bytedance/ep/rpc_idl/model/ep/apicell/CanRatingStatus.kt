/*
 * Gson maps each JSON code to the constant with that SerializedName, so 2 gives HasRating, while
 * an unlisted code yields null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicell

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CanRatingStatus(@JvmField val value: Int) {

  @SerializedName("1") Can(1),

  @SerializedName("2") HasRating(2),

  @SerializedName("3") Cannot(3);

  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
