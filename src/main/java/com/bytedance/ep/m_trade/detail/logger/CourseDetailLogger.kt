/*
 * Turns user actions and timings on the course detail screen into named analytics events sent
 * through LogEvent.EventBuilder. Each method obtains a builder for a fixed event name, usually
 * copies in a caller-supplied map of shared context with addAll, then adds a few event-specific
 * fields and finishes with flush. Some methods call log before flush and others go straight to
 * flush, so keep each event's call sequence as written when editing. The object keeps no state of
 * its own, so its methods can be called in any order.
 */
package com.bytedance.ep.m_trade.detail.logger

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User

/**
 * A stateless singleton: each method builds and finishes its own event, and nothing is shared
 * between calls.
 */
public object CourseDetailLogger {
  /** The logger itself, as its callers name it. */
  val instance: CourseDetailLogger
    get() = this

  /**
   * A null cell type is recorded as cell_type 0. Otherwise the enum's value field is used, so a
   * type whose value is 3 logs 3.
   */
  fun logEnterOutlineList(type: CellType?, extra: Map<String, Any?>) {
    LogEvent.EventBuilder.obtain("enter_outline_list")
      .addAll(extra).addInt("cell_type", type?.value ?: 0)
      .log().flush()
  }

  /**
   * Stay time is passed through unchanged as a Long, in whatever unit the caller measured it.
   */
  fun logGoodsDetailExitClick(logExtra: Map<String, Any?>, stayTime: Long) {
    LogEvent.EventBuilder.obtain("goods_detail_exit_click")
      .addAll(logExtra).addLong("stay_time", stayTime)
      .flush()
  }

  /**
   * The lesson id comes from the course's first trial lesson and is null when either courseInfo or
   * firstTrialLesson is missing. watch_status is always the fixed string try_watched.
   */
  fun logBuyNowClick(logExtra: Map<String, Any?>, skuInfo: SkuInfo) {
    LogEvent.EventBuilder.obtain("buy_now_click")
      .addAll(logExtra)
      .addString("lesson_id", skuInfo.courseInfo?.firstTrialLesson?.lessonIdStr)
      .addString("watch_status", "try_watched")
      .flush()
  }

  /**
   * The label is fixed to signup_now, and the SKU is identified by its string id rather than a
   * numeric one.
   */
  fun logSignupButtonClick(logExtra: Map<String, Any?>, skuInfo: SkuInfo) {
    LogEvent.EventBuilder.obtain("signup_button_click")
      .addAll(logExtra)
      .addString("sku_id", skuInfo.skuIdStr)
      .addString("label", "signup_now")
      .flush()
  }

  /**
   * The module name is passed through as given, so this one event covers every section reported as
   * shown.
   */
  fun logCourseDetailModuleShow(logExtra: Map<String, Any?>, module: String) {
    LogEvent.EventBuilder.obtain("course_detail_module_show")
      .addAll(logExtra)
      .addString("module", module)
      .log()
      .flush()
  }

  fun logGoodsDetailPicWatchTime(logExtra: Map<String, Any?>, stayTime: Long) {
    LogEvent.EventBuilder.obtain("goods_detail_pic_watch_time")
      .addAll(logExtra).addLong("stay_time", stayTime)
      .flush()
  }

  fun logCommentListFilterClick(extra: Map<String, Any?>, label: String) {
    LogEvent.EventBuilder.obtain("comment_list_filter_click")
      .addAll(extra)
      .addString("filter_button", label)
      .log()
      .flush()
  }

  fun logPicShow(logExtra: Map<String, Any?>, rank: Int) {
    LogEvent.EventBuilder.obtain("pic_show").addAll(logExtra).addInt("rank", rank).log().flush()
  }

  /**
   * Carries no context map and no fields beyond the event name; the popup show event below is
   * built the same way.
   */
  fun logCourseSelectFloatClick() {
    LogEvent.EventBuilder.obtain(
      "course_select_float_click"
    ).log().flush()
  }

  fun logCourseSelectPopupShow() {
    LogEvent.EventBuilder.obtain(
      "course_select_popup_show"
    ).log().flush()
  }

  /**
   * The order id is sent as its decimal string, so 1234 becomes "1234". pay_fee is written as 0 on
   * every call.
   */
  fun logBuyClassSuccess(logExtra: Map<String, Any?>, orderId: Long) {
    LogEvent.EventBuilder.obtain("buy_class_success")
      .addAll(logExtra)
      .addInt("pay_fee", 0)
      .addString("order_id", orderId.toString())
      .log()
      .flush()
  }

  fun logCourseDetailFirstPage(logExtra: Map<String, Any?>) {
    LogEvent.EventBuilder.obtain("course_detail_first_page")
      .addAll(logExtra)
      .flush()
  }

  fun logCouponEntranceClick(extra: Map<String, Any?>) {
    LogEvent.EventBuilder.obtain("coupon_entrance_click")
      .addAll(extra)
      .log()
      .flush()
  }

  fun logCommentDelete(extra: Map<String, Any?>, commentId: String) {
    LogEvent.EventBuilder.obtain("comment_delete")
      .addAll(extra)
      .addString("comment_id", commentId)
      .log()
      .flush()
  }

  /**
   * Carries only the context map, with no fields of its own and no log call before flush.
   */
  fun logPageShow(logExtra: Map<String, Any?>) {
    LogEvent.EventBuilder.obtain("page_show")
      .addAll(logExtra)
      .flush()
  }

  fun logServiceButtonClick(logExtra: Map<String, Any?>) {
    LogEvent.EventBuilder.obtain("service_button_click")
      .addAll(logExtra)
      .log()
      .flush()
  }

  fun logCouponEntranceShow(logExtra: Map<String, Any?>) {
    LogEvent.EventBuilder.obtain("coupon_entrance_show")
      .addAll(logExtra)
      .log()
      .flush()
  }

  /**
   * Only the teacher's uidStr is taken from the User; no other profile field is recorded.
   */
  fun logTeacherProfileClick(teacher: User, logExtra: Map<String, Any?>) {
    LogEvent.EventBuilder.obtain("teacher_profile_click")
      .addAll(logExtra)
      .addString("teacher_id", teacher.uidStr)
      .flush()
  }

  /**
   * All three values arrive as strings, so numeric star ratings must be converted by the caller.
   */
  fun logMediaClick(
    extra: Map<String, Any?>,
    mediaType: String,
    commentId: String,
    stars: String,
  ) {
    LogEvent.EventBuilder.obtain("media_click")
      .addAll(extra)
      .addString("media_type", mediaType)
      .addString("comment_id", commentId)
      .addString("stars", stars)
      .log()
      .flush()
  }

  fun logCourseDetailSubtabClick(extra: Map<String, Any?>, index: Int) {
    // Maps the subtab index to a name: 0 gives intro, 1 gives outline and 2 gives comment. Any
    // other index, such as 3 or -1, records an empty position.
    val position = when (index) {
      0 -> "intro"
      1 -> "outline"
      2 -> "comment"
      else -> ""
    }
    LogEvent.EventBuilder.obtain("course_detail_subtab_click")
      .addAll(extra)
      .addString("position", position)
      .log()
      .flush()
  }

  fun logMainPicButtonShow(logExtra: Map<String, Any?>) {
    LogEvent.EventBuilder.obtain("main_pic_button_show")
      .addAll(logExtra)
      .flush()
  }

  /**
   * Every argument, including the rank index and the has-pic flag, arrives already as a string and
   * is copied into its own key.
   */
  fun logCommentShow(
    extra: Map<String, Any?>,
    commentId: String,
    stars: String,
    index: String,
    subTab: String,
    label: String,
    hasPic: String,
  ) {
    LogEvent.EventBuilder.obtain("comment_show")
      .addAll(extra)
      .addString("comment_id", commentId)
      .addString("starts", stars)
      .addString("rank_index", index)
      .addString("sub_tab", subTab)
      .addString("label", label)
      .addString("has_pic", hasPic)
      .log()
      .flush()
  }

  /**
   * Both position and picture type may be null, and they are handed to addString unchanged.
   */
  fun logMainPictureClick(logExtra: Map<String, Any?>, mainPicType: String?, position: String?) {
    LogEvent.EventBuilder.obtain("main_picture_click")
      .addAll(logExtra)
      .addString("position", position)
      .addString("main_pic_type", mainPicType)
      .log()
      .flush()
  }

  fun logMainPictureSlide(logExtra: Map<String, Any?>, switchType: String) {
    LogEvent.EventBuilder.obtain("main_picture_slide")
      .addAll(logExtra)
      .addString("slide_switch_type", switchType)
      .flush()
  }

  fun logCommentReport(extra: Map<String, Any?>, commentId: String) {
    LogEvent.EventBuilder.obtain("comment_report")
      .addAll(extra)
      .addString("comment_id", commentId)
      .log()
      .flush()
  }

  fun logCourseServiceMoreClick(extra: Map<String, Any?>) {
    LogEvent.EventBuilder.obtain("course_service_more_click")
      .addAll(extra)
      .log()
      .flush()
  }

  /**
   * The Boolean becomes event_action: true logs collect and false logs uncollect.
   */
  fun logCourseCollectClick(isCollect: Boolean, extra: Map<String, Any?>) {
    LogEvent.EventBuilder.obtain("course_collect_click")
      .addAll(extra)
      .addString("event_action", if (isCollect) "collect" else "uncollect")
      .log()
      .flush()
  }

  /**
   * Unlike most methods here, this one takes no shared context map, so only the clicked position
   * is attached.
   */
  fun logCourseSelectPopupClick(clickPosition: String) {
    LogEvent.EventBuilder.obtain("course_select_popup_click")
      .addString("position", clickPosition)
      .log()
      .flush()
  }

  fun logCourseServicePopupShow(extra: Map<String, Any?>) {
    LogEvent.EventBuilder.obtain("course_service_popup_show")
      .addAll(extra)
      .log()
      .flush()
  }

  fun logCourseDetailStayTime(logExtra: Map<String, Any?>, stayTime: Long) {
    LogEvent.EventBuilder.obtain("course_detail_stay_time")
      .addAll(logExtra).addLong("stay_time", stayTime)
      .flush()
  }

  /**
   * One method serves two events. isShow true sends portfolio_card_show and false sends
   * portfolio_card_click, and both carry only the context map.
   */
  fun logPortfolioCard(isShow: Boolean, logExtra: Map<String, Any?>) {
    LogEvent.EventBuilder.obtain(if (isShow) "portfolio_card_show" else "portfolio_card_click")
      .addAll(logExtra)
      .flush()
  }

  /**
   * lessonId and actionType are nullable and are passed straight to addString.
   */
  fun logVideoCourseSilenceClick(
    logExtra: Map<String, Any?>,
    lessonId: String?,
    actionType: String?,
  ) {
    LogEvent.EventBuilder.obtain("video_course_silence_click")
      .addAll(logExtra)
      .addString("lesson_id", lessonId)
      .addString("action_type", actionType)
      .log()
      .flush()
  }
}
