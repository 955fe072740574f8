/*
 * Holds the course detail payload that Gson fills from snake_case JSON keys, with one
 * @SerializedName per property. @JvmField makes each property a plain public Java field with no
 * getter or setter.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so the class also gets a no-argument constructor. A missing key
 * then leaves its property at null, 0, 0L or false, and a missing number looks the same as an
 * explicit zero.
 */
data class CourseDetailInfoResponse(
  @JvmField
  @SerializedName("course")
  var course: Cell? = null,
  @JvmField
  @SerializedName("rating_reason")
  var ratingReason: String? = null,
  @JvmField
  @SerializedName("rating_status")
  var ratingStatus: Int = 0,
  @JvmField
  @SerializedName("goods_id")
  var goodsId: Long = 0L,
  @JvmField
  @SerializedName("pay_status")
  var payStatus: Int = 0,
  @JvmField
  @SerializedName("goods")
  var goods: Goods? = null,
  @JvmField
  @SerializedName("activity_entrance")
  var activityEntrance: String? = null,
  @JvmField
  @SerializedName("activity_pop_up_times")
  var activityPopUpTimes: Int = 0,
  @JvmField
  @SerializedName("punch_card_recommend_pop_up_times")
  var punchCardRecommendPopUpTimes: Int = 0,
  @JvmField
  @SerializedName("punch_card_incomplete_pop_up_times")
  var punchCardIncompletePopUpTimes: Int = 0,
  @JvmField
  @SerializedName("daily_watch_time")
  var dailyWatchTime: Int = 0,
  @JvmField
  @SerializedName("sku_id")
  var skuId: Long = 0L,
  @JvmField
  @SerializedName("enable_activity_entrance")
  var enableActivityEntrance: Boolean = false,
  @JvmField
  @SerializedName("show_cut_while_playing_entrance")
  var showCutWhilePlayingEntrance: Boolean = false,
  @JvmField
  @SerializedName("task_entrance")
  var taskEntrance: String? = null
) : Serializable {
  companion object {

    /**
     * The fixed value lets Java serialization read stored instances back. Changing it makes
     * previously serialized objects fail to deserialize.
     */
    private const val serialVersionUID = 1L
  }
}
