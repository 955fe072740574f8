/*
 * Screen for applying for a refund on an order, or editing an existing after-sale application.
 * onCreate reads the order number, title and log extras, wires the views and observers, then asks
 * the view model to load render data. Each render response is routed to one of three binders:
 * refundable, existing after-sale, or non-refundable. Each binder fills the goods, amount, reason
 * and remark views. On submit, the amount is parsed into hundredths and sent with the selected
 * reason and remark, and the submit-status observer either navigates away or shows a failure
 * toast. Tracking events are reported on both outcomes.
 */
package com.bytedance.ep.m_trade.refund.view

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.refund.RefundEventTracker
import com.bytedance.ep.m_trade.refund.RefundHelper
import com.bytedance.ep.m_trade.refund.model.SubmitStatus
import com.bytedance.ep.m_trade.refund.view.viewmodel.RefundApplyViewModel
import com.bytedance.ep.m_trade.refund.view.widget.CharCountLimitEditBox
import com.bytedance.ep.m_trade.refund.view.widget.DecimalInputWatcher
import com.bytedance.ep.rpc_idl.assist.findSkuByIdOrFirst
import com.bytedance.ep.rpc_idl.model.ep.apitrade.RefundRenderV2Response
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.rpc_idl.model.ep.trade.order.RefundApplyReason
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.input.ImeHelper
import com.bytedance.ep.uikit.widget.EPTitleBar
import com.bytedance.ep.utils.getMapExtra
import com.bytedance.ep.utils.isNotEmpty
import com.bytedance.router.j
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.facebook.drawee.view.SimpleDraweeView
import org.json.JSONObject
import unnamed.formatCourseDateRange
import unnamed.formatLessonProgress
import unnamed.trackRefund
import java.io.Serializable

/**
 * 申请退款页面.
 * 负责渲染和申请退款.
 */
class RefundApplyActivity : LoadingStateActivity(), View.OnClickListener, ImeHelper.KeyboardHeightListener {

    /**
     * Holds the page state, render response, selected reason and submit status as observable
     * values that observeViewModel subscribes to.
     */
    private val viewModel: RefundApplyViewModel by viewModels()
    /**
     * Read from the intent with a -1 default, so after readIntentExtras it is non-null; it is sent
     * both to loadRefundRender and as refundId on submit.
     */
    private var orderNo: Long? = null
    private var title = ""
    private var softKeyboardUtils: ImeHelper? = null
    /**
     * Last accepted amount in hundredths. It is set by bindAmount and parseRefundAmount and
     * reported to tracking as 0 while null.
     */
    private var refundAmount: Long? = null
    /**
     * Upper bound checked by parseRefundAmount, and the value the field is reset to on invalid
     * input.
     */
    private var refundableAmount: Long = 0
    /**
     * Set only by bindAfterSaleState; it selects isEdit on submit, the post-submit behaviour and
     * the not-refundable tip text.
     */
    private var hasAfterSale = false //已经申请过售后
    /**
     * Kept in sync by the remark box's text callback so submitRefund can send it without reading
     * the view.
     */
    private var remark = ""
    /**
     * Seeded from the intent, extended with render params, passed to every tracking call and
     * forwarded as JSON to the detail page.
     */
    private val logExtra = mutableMapOf<String, Any?>()

    override fun getContentLayoutId(): Int {
        return TradeResources.LayoutIds.activity_refund_apply
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read first because initViews needs the title and onRetry needs the order
        // number.
        readIntentExtras()
        initViews()
        observeViewModel()
        // Starts the initial load through the same path the retry hook uses.
        onRetry()
        trackRefund()
    }

    private fun readIntentExtras() {
        orderNo = intent.getLongExtra(KEY_ORDER_NO, -1)
        title = intent.getStringExtra(KEY_TITLE) ?: getString(TradeResources.Strings.refund_apply_str)
        // Any map extra under the log key is merged into logExtra.
        intent.getMapExtra(KEY_LOG_EXTRA, emptyMap<String, String>())?.let(logExtra::putAll)
    }

    private fun initViews() {
        // Reuses an existing helper or creates and stores one; registering this activity routes
        // keyboard height changes to onKeyboardHeightChanged.
        val keyboard = softKeyboardUtils ?: ImeHelper(this).also { softKeyboardUtils = it }
        keyboard.addListener(this)

        findViewById<EPTitleBar>(TradeResources.Ids.title_bar).setTitle(title)

        // The group's members are set here so a single visibility change in bindGoodsInfo shows or
        // hides these three views together.
        findViewById<Group>(TradeResources.Ids.group_course_detail).run {
            referencedIds = intArrayOf(
                    TradeResources.Ids.tv_group_course_detail,
                    TradeResources.Ids.tv_group_course_label,
                    TradeResources.Ids.tv_group_refund_rules,
            )
        }
        // Both clicks are dispatched by id in onClick.
        findViewById<TextView>(TradeResources.Ids.tv_refund_reason).setOnClickListener(this)
        findViewById<Button>(TradeResources.Ids.btn_submit).setOnClickListener(this)
    }

    private fun observeViewModel() {
        viewModel.getPageState().observe(this) {
            renderStatus(it)
        }
        viewModel.getRenderResult().observe(this) {
            applyRenderResponse(it)
        }
        viewModel.getApplyReason().observe(this) {
            showSelectedReason(it)
        }
        viewModel.getSubmitStatus().observe(this) {
            // Submitting is ignored and Success finishes the flow; every other status is treated
            // as a failure, with a toast and a failure event carrying the amount (0 if null) and
            // the reason name ("" if none).
            when (it) {
                SubmitStatus.Submitting -> Unit
                SubmitStatus.Success -> onSubmitCompleted()
                else -> {
                ToastUtils.showToast(this, getString(TradeResources.Strings.submit_failed))
                RefundEventTracker.reportInfoSubmitStatus(
                    logExtra,
                    refundAmount ?: 0,
                    viewModel.getApplyReason().value?.name ?: "",
                    success = false
                )
                }
            }
        }
    }

    private fun applyRenderResponse(response: RefundRenderV2Response) {
        // canApply means a new application; otherwise a positive afterSaleId means an existing
        // after-sale to edit; anything else is non-refundable.
        if (response.canApply) {
            bindRefundable(response)
        } else {
            if (response.afterSaleId > 0) {
                bindAfterSaleState(response)
            } else {
                bindNonRefundable(response)
            }
        }
        // Render params are merged into logExtra before the page-show event, so that event carries
        // them.
        logExtra.putAll(RefundEventTracker.buildRefundRenderParams(response))
        RefundEventTracker.reportApplyPageShow(logExtra)
    }

    /**
     * 渲染课程商品信息
     */
    private fun bindGoodsInfo(goods: Goods?, skuId: Long) {
        if (goods == null) {
            return
        }
        // Stops with the views untouched when neither the SKU nor a fallback SKU has course info.
        val courseInfo = goods.findSkuByIdOrFirst(skuId)?.courseInfo ?: return
        // Uses the first URL of the first square cover; the chain yields null when any level is
        // missing.
        findViewById<SimpleDraweeView>(TradeResources.Ids.iv_course_cover).setImageURI(
            courseInfo.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url
        )
        findViewById<TextView>(TradeResources.Ids.tv_course_title).text = courseInfo.title
        val skuList = goods.skuList
        val courseType = courseInfo.courseType
        // Video, combination and audio courses show the detail and rules as standalone text views;
        // all other types fill the grouped label, detail and rules views.
        if (courseType == CourseType.VideoCourse.value
            || courseType == CourseType.CombinationCourse.value
            || courseType == CourseType.AudioCourse.value
        ) {
            // The SKU title is shown only when the goods have more than one SKU.
            if (skuList != null && skuList.size > 1) {
                findViewById<TextView>(TradeResources.Ids.tv_sku_title).text = courseInfo.courseTitle
            } else {
                findViewById<TextView>(TradeResources.Ids.tv_sku_title).visibility = View.GONE
            }
            findViewById<Group>(TradeResources.Ids.group_course_detail).visibility = View.GONE
            findViewById<TextView>(TradeResources.Ids.tv_course_detail).visibility = View.VISIBLE
            findViewById<TextView>(TradeResources.Ids.tv_refund_rules).visibility = View.VISIBLE
            findViewById<TextView>(TradeResources.Ids.tv_course_detail).text = formatCourseDetail(courseInfo)
            findViewById<TextView>(TradeResources.Ids.tv_refund_rules).text =
                RefundHelper.getRefundRuleDesc(goods.refundRules)
        } else {
            if (skuList != null && skuList.size > 1) {
                findViewById<TextView>(TradeResources.Ids.tv_sku_title).text = courseInfo.courseTitle
            } else {
                // This branch hides the whole SKU title row rather than only the text view.
                findViewById<LinearLayout>(TradeResources.Ids.ll_sku_title).visibility = View.GONE
            }
            findViewById<Group>(TradeResources.Ids.group_course_detail).visibility = View.VISIBLE
            findViewById<TextView>(TradeResources.Ids.tv_course_detail).visibility = View.GONE
            findViewById<TextView>(TradeResources.Ids.tv_refund_rules).visibility = View.GONE
            findViewById<TextView>(TradeResources.Ids.tv_group_course_label).text =
                getString(TradeResources.Strings.course_label_format, formatCourseLabel(courseInfo))
            findViewById<TextView>(TradeResources.Ids.tv_group_course_detail).text = formatCourseDetail(courseInfo)
            findViewById<TextView>(TradeResources.Ids.tv_group_refund_rules).text =
                RefundHelper.getRefundRuleDesc(goods.refundRules)
        }
    }

    private fun bindRefundable(response: RefundRenderV2Response) {
        bindGoodsInfo(response.goodsInfo, response.skuId)
        // Resets the reason text to the hint and disables submit until a reason is chosen.
        showSelectedReason(null)
        // The field starts at the full refundable amount, which is also the cap.
        bindAmount(
            amount = response.refundableAmount,
            isException = response.isException,
            refundRule = response.refundRule,
            refundableAmount = response.refundableAmount,
        )
        bindRemarkInput(
            inputContent = null,
            hint = getString(TradeResources.Strings.refund_remark_hint)
        )
    }

    private fun bindAfterSaleState(response: RefundRenderV2Response) {
        // Set before binding so the later submit is sent as an edit.
        hasAfterSale = true
        bindGoodsInfo(response.goodsInfo, response.skuId)
        // Preselects the earlier reason by code; when no code matches, no reason is set here.
        val reason =
            response.reasons?.firstOrNull { it.code == response.reasonCode }
        reason?.let {
            viewModel.setApplyReason(it)
        }
        // With isException the cap is the refundable amount, so the earlier amount can be edited
        // up to it. Otherwise the cap equals the earlier amount and the field is read-only.
        // Example: refundAmount 5000 with refundableAmount 8000 starts at 5000 and may be raised
        // to 8000.
        if (response.isException) {
            bindAmount(
                amount = response.refundAmount,
                isException = response.isException,
                refundRule = response.refundRule,
                refundableAmount = response.refundableAmount,
            )
        } else {
            bindAmount(
                amount = response.refundAmount,
                isException = response.isException,
                refundRule = response.refundRule,
                refundableAmount = response.refundAmount,
            )
        }
        // The stored remark is prefilled, so an unchanged remark is still submitted.
        remark = response.remark ?: ""
        bindRemarkInput(
            inputContent = remark,
            hint = getString(TradeResources.Strings.refund_remark_hint)
        )
    }

    private fun bindNonRefundable(response: RefundRenderV2Response) {
        // Only the not-refundable block and the goods info remain visible; the amount, reason,
        // remark, submit and tip sections are hidden.
        findViewById<View>(TradeResources.Ids.layout_not_refundable).visibility = View.VISIBLE
        findViewById<View>(TradeResources.Ids.layout_refund_money).visibility = View.GONE
        findViewById<View>(TradeResources.Ids.layout_refund_reason).visibility = View.GONE
        findViewById<View>(TradeResources.Ids.layout_refund_remark).visibility = View.GONE
        findViewById<Button>(TradeResources.Ids.btn_submit).visibility = View.GONE
        findViewById<View>(TradeResources.Ids.layout_refund_tip).visibility = View.GONE
        // The tip wording depends on hasAfterSale.
        findViewById<TextView>(TradeResources.Ids.tv_not_refundable_tip).text =
            if (hasAfterSale) getString(TradeResources.Strings.after_sale_not_allowed_tip)
            else getString(TradeResources.Strings.refund_not_allowed_tip)
        bindGoodsInfo(response.goodsInfo, response.skuId)
    }


    override fun onRetry() {
        viewModel.loadRefundRender(orderNo)
    }

    /**
     * 渲染退款金额
     */
    private fun bindAmount(
        amount: Long,
        isException: Boolean,
        refundRule: String?,
        refundableAmount: Long
    ) {
        // The cap is stored before the text is set, so later validation compares against this
        // response's cap.
        this.refundableAmount = refundableAmount
        refundAmount = amount
        findViewById<EditText>(TradeResources.Ids.et_refund_money).setText(RefundHelper.formatPrice(amount))
        if (isException) {
            //退款金额可以编辑修改，显示可退金额说明文案，显示金额编辑icon
            findViewById<TextView>(TradeResources.Ids.tv_refund_money_suffix).setPadding(
                0,
                0,
                ResourceUtils.dpToPxInt(8),
                0
            )
            //限定退款金额输入长度为13个字符
            findViewById<EditText>(TradeResources.Ids.et_refund_money).apply {
                // Editable mode: the field takes focus, is capped at 13 characters and is
                // validated on focus loss.
                isFocusable = true
                filters = arrayOf(InputFilter.LengthFilter(13))
                addTextChangedListener(DecimalInputWatcher())
                setOnFocusChangeListener(::onAmountFocusChanged)
            }
            findViewById<ImageView>(TradeResources.Ids.iv_edit_refund_money).apply {
                visibility = View.VISIBLE
                setOnClickListener(::onAmountIconClick)
            }
            findViewById<TextView>(TradeResources.Ids.tv_refund_money_desc).apply {
                visibility = View.VISIBLE
                // The tip shows the formatted cap.
                text = getString(
                    TradeResources.Strings.refund_amount_max_tip,
                    RefundHelper.formatPrice(refundableAmount)
                )

            }
        } else {
            //退款金额无法编辑
            findViewById<EditText>(TradeResources.Ids.et_refund_money).apply {
                // Read-only mode: the field cannot take focus and the edit icon is hidden.
                isFocusable = false
            }
            findViewById<ImageView>(TradeResources.Ids.iv_edit_refund_money).run {
                visibility = View.GONE
            }
            //如果存在退款规则说明则显示不可编辑的解释
            if (refundRule.isNotEmpty()) {
                findViewById<TextView>(TradeResources.Ids.tv_refund_money_desc).run {
                    visibility = View.VISIBLE
                    text = refundRule
                }
            } else {
                findViewById<TextView>(TradeResources.Ids.tv_refund_money_desc).visibility = View.GONE
            }
        }
    }

    /**
     * 退款金额编辑框失去焦点时，重新校验输入的金额，触发提示
     */
    private fun onAmountFocusChanged(v: View, hasFocus: Boolean) {
        // Focus gain hides the suffix and edit icon while typing; focus loss restores them and
        // validates, with parseRefundAmount resetting the field on invalid input.
        if (hasFocus) {  //获取焦点时，退款金额控件处于编辑状态
            findViewById<TextView>(TradeResources.Ids.tv_refund_money_suffix).visibility = View.GONE
            findViewById<ImageView>(TradeResources.Ids.iv_edit_refund_money).visibility = View.GONE
        } else {  //失去焦点时，退款控件失去编辑状态，出现小尾巴
            findViewById<TextView>(TradeResources.Ids.tv_refund_money_suffix).visibility = View.VISIBLE
            findViewById<ImageView>(TradeResources.Ids.iv_edit_refund_money).visibility = View.VISIBLE
            parseRefundAmount(findViewById(TradeResources.Ids.et_refund_money))
        }
    }

    /**
     * 编辑图标点击时，弹出软键盘
     */
    private fun onAmountIconClick(v: View) {
        // Opens the keyboard on the amount field and moves the cursor to the end of its text.
        ImeHelper.showSoftInput(findViewById(TradeResources.Ids.et_refund_money))
        findViewById<EditText>(TradeResources.Ids.et_refund_money).setSelection(
            findViewById<EditText>(TradeResources.Ids.et_refund_money).text.length
        )
    }

    /**
     * Returns the amount in hundredths, or null after a toast. On null, the field text and
     * refundAmount are reset to refundableAmount.
     */
    private fun parseRefundAmount(amountView: EditText): Long? {
        val rawString = amountView.text.toString()
        val renderPrice = RefundHelper.formatPrice(refundableAmount) //渲染的退款金额拼接成文字: 指定小数点后两位
        // Accepts 0 or an integer without a leading zero, optionally followed by a dot and up to
        // two digits: "1.5" and "3." pass, "01", "" and "1.234" fail.
        if (!rawString.matches(Regex("(0|([1-9]\\d*))(\\.\\d{0,2})?"))) { //如果有错误，提示错误内容，还原动态渲染的初始值
            ToastUtils.showToast(this, getString(TradeResources.Strings.refund_amount_invalid_tip, renderPrice))
            amountView.setText(renderPrice)
            this.refundAmount = refundableAmount
            return null
        }
        // Splits at the dot. A one-digit fraction is scaled by 10 ("1.5" → 1 and 50), two digits
        // are taken as is, and an empty fraction ("3.") gives 0.
        val (yuan, fen) = rawString.let {
            val strings = it.split('.')
            val yuan = strings[0]
            val fen = if (strings.size > 1) {
                val fenString = strings[1]
                when (fenString.length) {
                    1 -> {
                        fenString.toLong() * 10
                    }
                    2 -> fenString.toLong()
                    else -> 0L
                }
            } else {
                0L
            }
            yuan.toLong() to fen
        }
        // The return inside this inline block exits parseRefundAmount itself.
        kotlin.run {
            // Example: "12.34" → 1234, accepted only if greater than 0 and at most
            // refundableAmount; the field is then rewritten in the formatted form.
            val result = yuan * 100 + fen
            if (result > 0 && result <= refundableAmount) {
                amountView.setText(
                    rawString.let {
                        RefundHelper.formatPrice(result)
                    }
                )
                this.refundAmount = result
                return result
            }
        }
        //金额为0或超过指定金额，提示错误，还原动态渲染的初始值
        ToastUtils.showToast(this, getString(TradeResources.Strings.refund_amount_invalid_tip, renderPrice))
        amountView.setText(renderPrice)
        this.refundAmount = refundableAmount
        return null
    }

    /**
     * 渲染展示申请退款原因
     */
    private fun showSelectedReason(reason: RefundApplyReason?) {
        // A reason counts as selected only when it is non-null with a non-blank name; this drives
        // the reason view's activated state and the submit button's enabled state.
        val selected = reason != null && !reason.name.isNullOrBlank()
        findViewById<TextView>(TradeResources.Ids.tv_refund_reason).isActivated = selected
        findViewById<Button>(TradeResources.Ids.btn_submit).isEnabled = selected
        if (selected) {
            findViewById<TextView>(TradeResources.Ids.tv_refund_reason).text = reason?.name
        } else {
            findViewById<TextView>(TradeResources.Ids.tv_refund_reason).text =
                getString(TradeResources.Strings.refund_reason_hint)
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == TradeResources.Ids.tv_refund_reason) {
            showReasonDialog()
        } else if (v?.id == TradeResources.Ids.btn_submit) {
            submitRefund()
        }
    }

    /**
     * 弹出退款原因框
     */
    private fun showReasonDialog() {
        // The dialog gets the latest render's reasons (an empty list if none) and the current
        // selection.
        RefundReasonDialog.newInstance(viewModel.getRenderResult().value?.reasons
                ?: emptyList(), viewModel.getApplyReason().value)
                .show(supportFragmentManager, "refund_reason_dialog")
    }

    /**
     * 绑定申请退款的补充说明 编辑框
     */
    private fun bindRemarkInput(inputContent: String?, hint: String) {
        findViewById<TextView>(TradeResources.Ids.tv_remark_title).text =
            getString(TradeResources.Strings.refund_remark_title)
        findViewById<CharCountLimitEditBox>(TradeResources.Ids.edit_box_remark).let {
            it.setHint(hint)
            it.setText(inputContent)
            // The remark is limited to 200 characters.
            it.setCharCountLimit(200)
            // Every text change is copied into the remark field.
            it.setAfterTextChangedCallback { editable ->
                val remark = editable.toString()
                this.remark = remark
            }
        }

    }

    private fun formatCourseLabel(courseInfo: CourseInfo): String {
        // Live courses get the live label; every other type gets the video label.
        return getString(if (courseInfo.courseType == CourseType.LiveCourse.value) TradeResources.Strings.liveLessonLabel else TradeResources.Strings.videoLessonLabel)
    }

    private fun formatCourseDetail(courseInfo: CourseInfo): String {
        // Joins the date range and lesson progress with a space.
        return "${courseInfo.formatCourseDateRange()} ${courseInfo.formatLessonProgress()}"
    }

    /**
     * 提交退款
     */
    private fun submitRefund() {
        // Validation runs before the keyboard is hidden, so invalid input is toasted and reset
        // even though the submit then stops.
        val refundAmount = parseRefundAmount(findViewById(TradeResources.Ids.et_refund_money))
        if (findViewById<EditText>(TradeResources.Ids.et_refund_money).hasFocus()) {
            ImeHelper.hideSoftInput(findViewById<EditText>(TradeResources.Ids.et_refund_money))
        } else if (findViewById<CharCountLimitEditBox>(TradeResources.Ids.edit_box_remark).hasFocus()) {
            ImeHelper.hideSoftInput(findViewById<CharCountLimitEditBox>(TradeResources.Ids.edit_box_remark))
        }
        // An invalid amount stops the submit after the keyboard is dismissed.
        if (refundAmount == null) {
            return
        }
        trackRefund()
        // Falls back to a reason with code 0 and an empty name when none is selected; isEdit tells
        // the view model whether this updates an existing after-sale.
        viewModel.submitRefund(
            refundId = orderNo,
            reason = viewModel.getApplyReason().value ?: RefundApplyReason(0L, ""),
            refundAmount = refundAmount,
            remark = remark,
            isEdit = hasAfterSale
        )
    }

    /**
     * 申请退款完成.
     * 首次申请: 跳转到退款详情页.
     * 已有售后: 提示后关闭当前页面.
     */
    private fun onSubmitCompleted() {
        // A new application routes to the detail page with the order number and JSON log extras,
        // then closes. An edit sets RESULT_OK, toasts, then closes.
        if (!hasAfterSale) {
            j.a(this, "//refund_detail_page")
                    .a(KEY_ORDER_NO, orderNo as Serializable?)
                    .a(KEY_LOG_EXTRA, JSONObject(logExtra as Map<*, *>).toString())
                    .a()
            finish()
        } else {
            setResult(Activity.RESULT_OK)
            RefundHelper.showToastThen(this, getString(TradeResources.Strings.submit_success)) {
                finish()
            }
        }
        // The success event is reported on both branches.
        RefundEventTracker.reportInfoSubmitStatus(
            logExtra,
            refundAmount ?: 0,
            viewModel.getApplyReason().value?.name ?: "",
            success = true
        )
    }

    override fun onKeyboardHeightChanged(height: Int) {
        // A height below 1 means the keyboard is hidden. Clearing the amount field's focus
        // triggers its focus-loss validation.
        if (height < 1) {
            findViewById<EditText>(TradeResources.Ids.et_refund_money).clearFocus()
            findViewById<CharCountLimitEditBox>(TradeResources.Ids.edit_box_remark).clearFocus()
        } else if (findViewById<CharCountLimitEditBox>(TradeResources.Ids.edit_box_remark).hasFocus()) {
            // Posted so the scroll runs after layout. It scrolls by the last child's bottom minus
            // the visible bottom: bottom 2000, scrollY 800 and height 1000 scroll by 200.
            findViewById<NestedScrollView>(TradeResources.Ids.scroll_view).post {
                fun NestedScrollView.scrollToBottom() {
                    val child: View? = getChildAt(childCount - 1)
                    scrollBy(
                        0,
                        (child?.bottom
                                ?: this.height) - (scrollY + this.height)
                    )
                }

                findViewById<NestedScrollView>(TradeResources.Ids.scroll_view).scrollToBottom()
            }
        }
    }

    companion object {

        /**
         * These keys are used for both the incoming intent and the detail-page route.
         */
        private const val KEY_TITLE = "title"
        private const val KEY_ORDER_NO = "order_no"
        private const val KEY_LOG_EXTRA = "log_extra"
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Dispatch pending pre-draw listeners while the transition crash optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                // Any throwable from the dispatch is swallowed so onStop completes.
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
