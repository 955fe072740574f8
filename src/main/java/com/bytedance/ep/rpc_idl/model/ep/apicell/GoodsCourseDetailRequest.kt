/*
 * Request body for course details, keyed by goods, sku, course, third uid and third order number.
 * Each field is nullable and null by default, and Gson leaves unset ones out.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicell

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GoodsCourseDetailRequest(
  @SerializedName("goods_id")
  @JvmField var goodsId: Long? = null,
  @SerializedName("sku_id")
  @JvmField var skuId: Long? = null,
  @SerializedName("course_id")
  @JvmField var courseId: Long? = null,
  @SerializedName("third_uid")
  @JvmField var thirdUid: Long? = null,
  @SerializedName("third_order_no")
  @JvmField var thirdOrderNo: Long? = null,
  @SerializedName("no_need_rating_info")
  @JvmField var noNeedRatingInfo: Boolean? = null,

  ) : Serializable {
  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID: Long = 1
  }
}
