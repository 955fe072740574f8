/*
 * Shows the after-sale refund detail for one order. It reads the order number and a tracking map
 * from the launching intent, asks RefundViewModel to load the detail, and fills the screen each
 * time refundDetail emits. bindDetailResponse passes the response to the bind helpers, each of
 * which finds its views by id and shows, hides or fills them. Buttons sent by the server become
 * TextViews: a tap either routes to another page or opens a dialog that cancels the refund, and
 * the result comes back through submitStatus. trackParams is shared by every tracking call and
 * grows with each loaded response, while firstResumePending stops onResume from reporting a page
 * show that bindDetailResponse will report itself.
 */
package com.bytedance.ep.m_trade.refund.view

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import com.bytedance.bpea.cert.token.TokenCert
import com.bytedance.ep.basebusiness.fragment.dialog.StandardAlertDialog
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.refund.RefundEventTracker
import com.bytedance.ep.m_trade.refund.RefundHelper
import com.bytedance.ep.m_trade.refund.model.SubmitStatus
import com.bytedance.ep.m_trade.refund.view.viewmodel.RefundViewModel
import com.bytedance.ep.m_trade.refund.view.widget.AfterSaleProgressView
import com.bytedance.ep.m_trade.refund.view.widget.RefundProgressView
import com.bytedance.ep.rpc_idl.assist.findSkuByIdOrFirst
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetRefundDetailV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.button.Button
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.rpc_idl.model.ep.trade.order.AfterSaleRefundProgressItem
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.base.getViewColor
import com.bytedance.ep.uikit.base.getViewDrawable
import com.bytedance.ep.uikit.widget.EPTitleBar
import com.bytedance.ep.utils.ClipboardUtils
import com.bytedance.ep.utils.getMapExtra
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.router.Router
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout
import org.json.JSONObject
import unnamed.formatCourseDateRange
import unnamed.formatLessonProgress
import unnamed.formatTimestamp
import unnamed.highlightTaggedText
import unnamed.trackRefund

class RefundDetailActivity : LoadingStateActivity() {

    /**
     * Set in initIntentData, and -1 when the order_no extra is absent; every load call passes it
     * unchanged.
     */
    private var orderNo: Long? = null
    private val viewModel by viewModels<RefundViewModel>()
    /**
     * Tracking map shared by all event reports. It starts with the log_extra intent map, then each
     * loaded response's fields are merged in, so later merges overwrite earlier values under the
     * same keys.
     */
    private val trackParams: MutableMap<String, Any?> = mutableMapOf()
    /**
     * True while the next onResume must not report a page show, because a detail load is pending
     * and bindDetailResponse will report once data arrives; the first onResume after it is set
     * clears it.
     */
    private var firstResumePending = true

    override fun getContentLayoutId(): Int {
        return TradeResources.LayoutIds.activity_refund_detail
    }

    override fun getStatusBarColor(): Int {
        return TradeResources.ColorResources.title_bar_color
    }

    /**
     * onCreate also calls this for the first load, so the initial load and a retry send the same
     * request.
     */
    override fun onRetry() {
        viewModel.loadRefundDetail(orderNo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: onRetry loads with the orderNo set here, and initViews sets the
        // group's referenced ids that bindGoodsInfo later shows or hides.
        initIntentData()
        initViews()
        initViewModel()
        onRetry()
        trackRefund()
    }

    private fun initIntentData() {
        orderNo = intent.getLongExtra("order_no", -1L)
        intent.getMapExtra("log_extra", emptyMap<String, Any?>())?.let {
            trackParams.putAll(it)
        }
        firstResumePending = true
    }

    private fun initViews() {
        // Copies whatever text the view shows at click time, so it holds the after-sale id only
        // once bindAfterSaleInfo has run.
        findViewById<TextView>(TradeResources.Ids.tv_after_sale_id).setOnClickListener {
            ClipboardUtils.copyText(
                this, "售后编号", findViewById<TextView>(
                    TradeResources.Ids.tv_after_sale_id
                ).text.toString(),
                TokenCert.with("bpea-trade-copy-refundId")
            )
            ToastUtils.showToast(this, getString(TradeResources.Strings.copy_success))
        }
        findViewById<TextView>(TradeResources.Ids.tv_after_sale_history).setOnClickListener {
            // Passes the history as a JSON string; before any detail has loaded, Gson serializes
            // the null value instead.
            val intent = Intent(this, AfterSaleHistoryActivity::class.java)
            intent.putExtra(
                "after_sale_history", GsonHolder.getInstance().getGson().toJson(
                    viewModel.refundDetail.value?.refundHistory
                )
            )
            val params = trackParams
            params["enter_from"] = "refund_detail_page"
            intent.putExtra("log_extra", JSONObject(params).toString())
            startActivity(intent)
        }
        // Puts the three schedule views in one Group so bindGoodsInfo can show or hide them with
        // one visibility change; this has to happen before the first bind.
        findViewById<Group>(TradeResources.Ids.group_course_schedule).referencedIds = intArrayOf(
            TradeResources.Ids.tv_lesson_progress, TradeResources.Ids.tv_course_date,
            TradeResources.Ids.tv_refund_rule
        )
    }

    private fun initViewModel() {
        // Loading state goes to renderStatus, while detail data arrives separately through the
        // refundDetail observer below.
        viewModel.pageListState.observe(this) {
            renderStatus(it)
        }
        viewModel.refundDetail.observe(this) { response ->
            bindDetailResponse(response)
        }
        viewModel.submitStatus.observe(this) { status ->
            when (status) {
                // On success the activity finishes only after the toast, and the cancel result is
                // reported as true.
                SubmitStatus.Success -> {
                    RefundHelper.showToastThen(
                        this,
                        getString(TradeResources.Strings.cancel_refund_success)
                    ) {
                        finish()
                    }
                    RefundEventTracker.reportCancelStatus(trackParams, true)
                }
                // Submitting needs no UI change here.
                SubmitStatus.Submitting -> {
                }
                else -> {
                    // Any status other than Success or Submitting counts as a failure: it shows a
                    // toast, reports false and keeps the page open.
                    ToastUtils.showToast(
                        this,
                        getString(TradeResources.Strings.cancel_refund_failed)
                    )
                    RefundEventTracker.reportCancelStatus(trackParams, false)
                }
            }
        }
    }

    private fun bindDetailResponse(response: GetRefundDetailV2Response) {
        // The title changes only for non-blank text, so a blank or missing status keeps the title
        // already shown.
        response.afterSaleStatusText?.takeIf { it.isNotBlank() }?.let {
            findViewById<EPTitleBar>(TradeResources.Ids.title_bar)
                .setTitle(it)
        }
        val afterSaleStage = response.afterSaleStage
        // The stage view is made visible only when stages exist; otherwise it keeps the visibility
        // it already has.
        if (!afterSaleStage.isNullOrEmpty()) {
            findViewById<AfterSaleProgressView>(TradeResources.Ids.after_sale_progress).visibility = View.VISIBLE
            findViewById<AfterSaleProgressView>(TradeResources.Ids.after_sale_progress)
                .setAfterSaleItems(afterSaleStage)
        }

        // The description block and the refund progress list are alternatives: a non-empty
        // description wins, and the progress list is then not bound at all.
        if (!response.afterSaleDesc.isNullOrEmpty()) {
            bindAfterSaleDesc(response)
        } else {
            bindRefundProgress(response.refundRecordList)
        }

        // With no goodsInfo, the goods section keeps its current content.
        response.goodsInfo?.let { bindGoodsInfo(it, response.skuId) }
        bindRefundAmount(response.refundAmount)
        bindAfterSaleInfo(response)
        response.btnList?.let { bindButtons(it) }

        // Merges before reporting so the page-show event carries the response fields; on a reload
        // the new values replace the old ones under the same keys.
        trackParams.putAll(RefundEventTracker.buildRefundDetailParams(response))
        RefundEventTracker.reportDetailPageShow(trackParams)
    }

    private fun bindRefundProgress(list: List<AfterSaleRefundProgressItem>?) {
        // A null or empty list returns without touching the progress view.
        if (list.isNullOrEmpty()) {
            return
        }
        findViewById<RefundProgressView>(TradeResources.Ids.refund_progress).visibility = View.VISIBLE
        findViewById<RefundProgressView>(TradeResources.Ids.refund_progress)
            .setRefundProgress(list)
    }

    private fun bindGoodsInfo(goods: Goods, skuId: Long) {
        // Returns before touching any goods view when findSkuByIdOrFirst finds no sku or the sku
        // has no courseInfo.
        val courseInfo = (goods.findSkuByIdOrFirst(skuId))?.courseInfo ?: return
        // 课程信息
        findViewById<SimpleDraweeView>(TradeResources.Ids.iv_course_cover)
            .setImageURI(courseInfo.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url)
        findViewById<TextView>(TradeResources.Ids.tv_course_title).text = courseInfo.title

        val skuList = goods.skuList
        // 视频课、组合课、音频课
        if (courseInfo.courseType == CourseType.VideoCourse.value
            || courseInfo.courseType == CourseType.CombinationCourse.value
            || courseInfo.courseType == CourseType.AudioCourse.value
        ) {
            // The sku title appears only when the goods has more than one sku. With a single sku,
            // this branch hides only tv_sku_title, while the other branch hides the whole
            // layout_sku.
            if (skuList != null && skuList.size > 1) {
                findViewById<TextView>(TradeResources.Ids.tv_sku_title).text = courseInfo.courseTitle
            } else {
                findViewById<TextView>(TradeResources.Ids.tv_sku_title).visibility = View.GONE
            }

            findViewById<Group>(TradeResources.Ids.group_course_schedule).visibility = View.GONE

            findViewById<TextView>(TradeResources.Ids.tv_video_lesson_progress).visibility = View.VISIBLE
            findViewById<TextView>(TradeResources.Ids.tv_video_refund_rule).visibility = View.VISIBLE
            // 视频课程进度
            findViewById<TextView>(TradeResources.Ids.tv_video_lesson_progress).text =
                courseInfo.formatLessonProgress()
            // 视频课程退款说明
            findViewById<TextView>(TradeResources.Ids.tv_video_refund_rule).text =
                RefundHelper.getRefundRuleDesc(goods.refundRules)
        } else {
            if (skuList != null && skuList.size > 1) {
                findViewById<TextView>(TradeResources.Ids.tv_sku_title).text = courseInfo.courseTitle
            } else {
                findViewById<LinearLayout>(TradeResources.Ids.layout_sku).visibility = View.GONE
            }

            findViewById<Group>(TradeResources.Ids.group_course_schedule).visibility = View.VISIBLE

            findViewById<TextView>(TradeResources.Ids.tv_video_lesson_progress).visibility = View.GONE
            findViewById<TextView>(TradeResources.Ids.tv_video_refund_rule).visibility = View.GONE
            findViewById<TextView>(TradeResources.Ids.tv_course_date).text =
                getString(TradeResources.Strings.course_date_format, courseInfo.formatCourseDateRange())
            // 课节进度
            findViewById<TextView>(TradeResources.Ids.tv_lesson_progress).text =
                courseInfo.formatLessonProgress()

            // 退款说明
            findViewById<TextView>(TradeResources.Ids.tv_refund_rule).text =
                RefundHelper.getRefundRuleDesc(goods.refundRules)

        }
    }

    private fun bindRefundAmount(refundAmount: Long) {
        // The span covers only the last character, the appended unit. For example, if formatPrice
        // returns 19.90 the string has length 6, so the span runs from index 5 to 6 at 0.75 times
        // the text size.
        var s: String = "${RefundHelper.formatPrice(refundAmount)}元"
        val ss = SpannableString(s)
        //“元”字缩小显示
        ss.setSpan(
            RelativeSizeSpan(0.75f), s.length - 1,
            s.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(TradeResources.Ids.tv_refund_amount).text = ss
    }

    private fun bindAfterSaleInfo(response: GetRefundDetailV2Response) {
        findViewById<TextView>(TradeResources.Ids.tv_after_sale_type).text = response.afterSaleDetail?.type
        findViewById<TextView>(TradeResources.Ids.tv_after_sale_reason).text = response.afterSaleDetail?.reason
        findViewById<TextView>(TradeResources.Ids.tv_after_sale_id).text = response.afterSaleId.toString()
        findViewById<TextView>(TradeResources.Ids.tv_apply_time).text =
            response.afterSaleDetail?.applyTime?.formatTimestamp("yyyy-MM-dd HH:mm:ss")
    }

    private fun bindAfterSaleDesc(response: GetRefundDetailV2Response) {
        // sb is null only if afterSaleDesc is null, and the caller rules that out before calling.
        val sb = response.afterSaleDesc?.highlightTaggedText()
        findViewById<View>(TradeResources.Ids.layout_after_sale_desc).visibility = View.VISIBLE
        findViewById<TextView>(TradeResources.Ids.tv_after_sale_desc).text = sb

        // The sub description is shown only when it has non-blank text and is hidden otherwise, so
        // a reload can also hide it again.
        if (!response.afterSaleSubDesc.isNullOrBlank()) {
            findViewById<TextView>(TradeResources.Ids.tv_after_sale_sub_desc).visibility = View.VISIBLE
            findViewById<TextView>(TradeResources.Ids.tv_after_sale_sub_desc).text = response.afterSaleSubDesc
        } else {
            findViewById<TextView>(TradeResources.Ids.tv_after_sale_sub_desc).visibility = View.GONE
        }
    }

    private fun bindButtons(list: List<Button>) {
        // Clearing first stops a reload from adding duplicate buttons. An empty list also hides
        // the divider and the container and adds nothing.
        findViewById<FlexboxLayout>(TradeResources.Ids.flex_buttons).removeAllViews()
        if (list.isEmpty()) {
            findViewById<View>(TradeResources.Ids.divider_buttons).visibility =
                View.GONE
            findViewById<FlexboxLayout>(TradeResources.Ids.flex_buttons).visibility =
                View.GONE
            return
        }
        // Each button becomes one TextView, added to the flexbox in list order.
        list.forEach { button ->
            val textView = TextView(this)
            textView.background = textView.getViewDrawable(TradeResources.CourseServiceIcons.bg_refund_button)
            textView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Padding of 16dp horizontally and 6dp vertically, converted to pixels with dpToPxInt.
            textView.setPadding(
                dpToPxInt(16), dpToPxInt(6), dpToPxInt(16), dpToPxInt(
                    6
                )
            )
            textView.gravity = Gravity.CENTER
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            textView.setTextColor(textView.getViewColor(TradeResources.ColorResources.refund_button_text))
            textView.text = button.name
            // Each listener keeps its own button, so a tap handles the action of the button it was
            // built for.
            textView.setOnClickListener {
                handleButtonClick(button)
            }
            findViewById<FlexboxLayout>(TradeResources.Ids.flex_buttons).addView(textView)
        }
    }

    private fun handleButtonClick(button: Button) {
        val action = button.action
        // Works on a copy so the enter_from added here goes only to the routed page and the click
        // event, not into later reports made with trackParams.
        val newMap: MutableMap<String, Any?> = mutableMapOf()
        newMap.putAll(trackParams)
        newMap["enter_from"] = "refund_detail_page"
        // A button whose action is null, or whose action id matches none of the cases below, does
        // nothing when tapped.
        when (action?.actionId) {
            // Action id 50103 routes to action.value with the button name as title and the copied
            // tracking map as log_extra, then reports a modify click.
            50103 -> {
                Router.buildRoute(this, action.value)
                    .withParam("title", button.name)
                    .withParam("log_extra", JSONObject(newMap).toString())
                    .open(0)
                RefundEventTracker.reportModifyClick(newMap)
            }
            50104 -> {
                // 撤销退款申请
                val dialog = StandardAlertDialog()
                dialog.setTitle(getString(TradeResources.Strings.sure_cancel_refund))
                dialog.setNegativeButton(
                    getString(
                        TradeResources.Strings.cancel_refund
                    )
                ) {
                    trackRefund()
                    // afterSaleId comes from the most recently loaded detail, or null if none has
                    // loaded; the outcome reaches the submitStatus observer.
                    viewModel.cancelRefund(viewModel.refundDetail.value?.afterSaleId)
                    dialog.dismiss()
                }
                dialog.setPositiveButton(
                    getString(
                        TradeResources.Strings.think_about
                    )
                ) {
                    dialog.dismiss()
                }
                dialog.show(supportFragmentManager, "cancel_refund_dialog")
            }
            // Both ids route the same way as 50103 but report a complaint click instead.
            50201, 50202 -> {
                Router.buildRoute(this, action.value)
                    .withParam("title", button.name)
                    .withParam("log_extra", JSONObject(newMap).toString())
                    .open(0)
                RefundEventTracker.reportComplainClick(newMap)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipping here prevents a double report, because the pending load's bindDetailResponse
        // reports the page show itself.
        if (firstResumePending) {
            firstResumePending = false
        } else {
            RefundEventTracker.reportDetailPageShow(trackParams)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK triggers a reload. onActivityResult runs just before onResume, so setting
        // the flag first makes that onResume skip its report, and the reload's bind reports
        // instead.
        if (resultCode == Activity.RESULT_OK) {
            firstResumePending = true
            viewModel.loadRefundDetail(orderNo)
        }
    }

    override fun onStop() {
        super.onStop()
        // 停止时主动分发一次 onPreDraw
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    fun isDefaultStateViewEnabled(): Boolean {
        return false
    }
}
