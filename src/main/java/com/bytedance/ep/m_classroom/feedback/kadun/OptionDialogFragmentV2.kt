/*
 * Shows a bottom-anchored dialog of problem tags that the user toggles, then on submit reports the
 * chosen ones to an optional LagDialogListener and to FeedbackViewModel. initContentView builds
 * the tags through addTags and wires the submit button. Each tag click updates selectedOptions and
 * the button's enabled state through updateSubmitBtnStyle. roomId and commonInfo are read from
 * arguments in onCreate and used only at submit. When the finishActivityWhenDismissed argument is
 * true, dismissing, backing out or submitting also finishes the host activity 100 ms later through
 * handler. Each method first asks PatchProxy and, when it reports isSupported, uses its result or
 * returns instead of running the body.
 */
package com.bytedance.ep.m_classroom.feedback.kadun

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.basebusiness.fragment.dialog.anim.SlideMaskAnimator
import com.bytedance.ep.i_classroom.lag.LagDialogListener
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.feedback.FeedbackItem
import com.bytedance.ep.m_classroom.feedback.FeedbackViewModel
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.ep.uikit.widget.WrapLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.Gson
import edu.drariza.feedback.CommonInfo

/**
 * 课堂问题反馈弹窗
 */
class OptionDialogFragmentV2(callback: LagDialogListener?) : ImmersionDialogFragment() {

    companion object {
        /**
         * Argument key read by getFinishActivityWhenDismissed; when it is absent the flag counts
         * as false.
         */
        private const val FINISH_ACTIVITY_WHEN_DISMISSED = "finishActivityWhenDismissed"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Sets no arguments, so roomId, commonInfo and the finish flag are read only if the caller
         * attaches them to the fragment's arguments.
         */
        fun newInstance(callback: LagDialogListener?): OptionDialogFragmentV2 {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 8059)
            if (!patchProxyResult.isSupported) {
                return OptionDialogFragmentV2(callback)
            }
            return patchProxyResult.result as OptionDialogFragmentV2
        }
    }

    private lateinit var roomId: String
    private lateinit var commonInfo: String
    /**
     * Held only in this instance. An instance built through the no-argument constructor gets null
     * here and skips the listener step on submit.
     */
    private var callback: LagDialogListener? = callback
    override var closeOnTouchOutside = true
    /**
     * Runs the delayed activity finish scheduled after a dismiss or back press.
     */
    val handler = WeakHandler(null)

    constructor() : this(null)

    private val viewModelDelegate = viewModels<FeedbackViewModel>()

    //选中的选项
    private val selectedOptions = mutableListOf<Int>()
    /**
     * Tag catalog shown in list order. Ids are numeric strings: clicks parse them with toInt and
     * submit matches them back as strings, so each id must parse as an Int and be unique, or two
     * tags would add and remove the same value.
     */
    private val optionList: List<FeedbackItem> = listOf(
        FeedbackItem("黑/白屏", "2"),
        FeedbackItem("看不到老师", "11"),
        FeedbackItem("老师画面卡", "1"),
        FeedbackItem("听不到老师声音", "12"),
        FeedbackItem("老师声音卡", "5"),
        FeedbackItem("回声/噪音", "13"),
        FeedbackItem("不能发消息", "14"),
        FeedbackItem("不能做题", "15"),
        FeedbackItem("不能连麦/举手", "6"),
        FeedbackItem("看不到自己", "16"),
        FeedbackItem("听不到自己", "17"),
        FeedbackItem("其他", "10000")
    )

    override fun getLayoutResId(): Int = ClassroomResources.Layout2.optionDialogV2

    /**
     * Resolves the fragment-scoped FeedbackViewModel lazily through the viewModels delegate on
     * first use.
     */
    private fun getViewModel(): FeedbackViewModel {
        val patchProxyResult =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8070)
        return if (!patchProxyResult.isSupported) viewModelDelegate.value else patchProxyResult.result as FeedbackViewModel
    }

    /**
     * Returns false when there are no arguments or the key is missing.
     */
    private fun getFinishActivityWhenDismissed(): Boolean {
        val patchProxyResult =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8066)
        return if (!patchProxyResult.isSupported) {
            arguments?.getBoolean(FINISH_ACTIVITY_WHEN_DISMISSED) ?: false
        } else {
            patchProxyResult.result as Boolean
        }
    }

    /**
     * 更新确认按钮样式
     */
    private fun updateSubmitBtnStyle() {
        val patchProxyResult =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8064)
        if (patchProxyResult.isSupported) {
            return
        }
        // The button is enabled exactly when at least one tag is selected. This is only called
        // from tag clicks, so before the first click the button's state comes from the layout.
        view?.findViewById<TextView>(ClassroomResources.Id.btnSubmit)?.apply {
            isEnabled = selectedOptions.isNotEmpty()
        }
    }

    override fun dismissAllowingStateLoss() {
        val patchProxyResult =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8073)
        if (!patchProxyResult.isSupported) {
            // Dismisses first, then optionally schedules the activity finish.
            super.dismissAllowingStateLoss()
            if (getFinishActivityWhenDismissed()) {
                // The 100 ms delay lets the dismissal start before the activity finishes.
                // activity?. turns the finish into a no-op if the fragment is detached by then.
                handler.postDelayed(
                    {
                        val patchProxyResult2 =
                            PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 8068)
                        if (!patchProxyResult2.isSupported) {
                            activity?.finish()
                        }
                    },
                    100L
                )
            }
        }
    }

    override fun onBack(): Boolean {
        val patchProxyResult =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8061)
        return if (!patchProxyResult.isSupported) {
            // Returns super's result unchanged. The finish is scheduled whenever the flag is true,
            // whatever super returned.
            val onBack = super.onBack()
            if (getFinishActivityWhenDismissed()) {
                handler.postDelayed({
                    val patchProxyResult2 =
                        PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 8071)
                    if (patchProxyResult2.isSupported) {
                        return@postDelayed
                    }
                    activity?.finish()
                }, 100L)
            }
            onBack
        } else {
            patchProxyResult.result as Boolean
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 8063)
        if (!patchProxyResult.isSupported) {
            super.onCreate(bundle)
            // Missing arguments become "", so both lateinit fields are set before any submit
            // click, which can only happen after onCreate.
            roomId = arguments?.getString("roomId") ?: ""
            commonInfo = arguments?.getString("commonInfo") ?: ""
        }
    }

    override fun initContentView(parent: FrameLayout) {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(parent), this, changeQuickRedirect, false, 8065)
        if (patchProxyResult.isSupported) {
            return
        }
        parent.apply {
            // 80 is Gravity.BOTTOM, -1 is MATCH_PARENT and -2 is WRAP_CONTENT, giving a
            // full-width, content-height panel at the bottom. The cast requires the parent to
            // already carry FrameLayout.LayoutParams.
            layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                gravity = 80
                width = -1
                height = -2
            }
            findViewById<WrapLayout>(ClassroomResources.Id.optionTag).apply {
                addTags(this)
            }

            //提交点击
            val btnSubmit = findViewById<TextView>(ClassroomResources.Id.btnSubmit)
            btnSubmit.setOnClickListener {
                val patchProxyResult2 = PatchProxy.proxy(
                    arrayOf<Any?>(this@OptionDialogFragmentV2, it),
                    null,
                    changeQuickRedirect,
                    true,
                    8072
                )
                if (patchProxyResult2.isSupported) {
                    return@setOnClickListener
                }
                // Pairs are built in click order. For example, tapping "老师画面卡" then "回声/噪音" yields
                // [("1","老师画面卡"), ("13","回声/噪音")]. An id with no matching optionList entry is
                // dropped.
                callback?.let { listener ->
                    val result = mutableListOf<Pair<String, String>>()
                    selectedOptions.forEach { optionId ->
                        val selectOption =
                            optionList.firstOrNull { optionItem -> optionItem.id == optionId.toString() }
                        selectOption?.let { optionSelect ->
                            result.add(Pair(optionSelect.id, optionSelect.name))
                        }
                    }
                    listener.onLagInfoReceived(result)
                }
                // Sends the same Int ids as selectedOptions and parses the commonInfo JSON string
                // into CommonInfo at click time, not when the dialog is created.
                getViewModel().submitFeedback(
                    FeedbackCommonInfo.getAppId(),
                    roomId,
                    selectedOptions,
                    "",
                    Gson().fromJson(commonInfo, CommonInfo::class.java),
                    FeedbackEnum.FeedbackType.FeedbackTypeQuestionnaire,
                    FeedbackEnum.FeedbackScene.FeedbackSceneUnknown,
                    FeedbackEnum.UploadSourceType.UploadSourceTypeImageX,
                    FeedbackEnum.SubmitOccasion.SubmitOccasionAfterClass
                )
                // Dismissal goes through the override, so the delayed finish also applies after
                // submit. The toast variant then depends on the same flag: showToastResource when
                // the activity will finish, showToastResourceDefault otherwise.
                dismissAllowingStateLoss()
                if (getFinishActivityWhenDismissed()) {
                    ToastUtils.showToastResource(
                        this@OptionDialogFragmentV2.context,
                        ClassroomResources.StringRes.feedbackSubmitted
                    )
                } else {
                    ToastUtils.showToastResourceDefault(
                        this@OptionDialogFragmentV2.context,
                        ClassroomResources.StringRes.feedbackSubmitted
                    )
                }
            }
        }
    }

    /**
     * Adds one TextView per optionList entry in list order. isSelected drives the background
     * drawable and the optionTagText ColorStateList, so selection is shown without extra view
     * code.
     */
    private fun addTags(layout: WrapLayout) {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(layout), this, changeQuickRedirect, false, 8067)
        if (patchProxyResult.isSupported) {
            return
        }
        optionList.forEach {
            val tv = TextView(activity).apply {
                text = it.name
                gravity = Gravity.CENTER
                setBackgroundResource(ClassroomResources.Drawable2.optionTagBackground)
                textSize = 14f
                setTextColor(
                    this@OptionDialogFragmentV2.resources.getColorStateList(ClassroomResources.Color.optionTagText)
                )
                includeFontPadding = false
                setPadding(
                    UIUtils.dip2Px(activity, 16f).toInt(),
                    UIUtils.dip2Px(activity, 6f).toInt(),
                    UIUtils.dip2Px(activity, 16f).toInt(),
                    UIUtils.dip2Px(activity, 6f).toInt()
                )
                isSelected = false
                setOnClickListener { v ->
                    val patchProxyResult2 = PatchProxy.proxy(
                        arrayOf<Any?>(this, this@OptionDialogFragmentV2, it, v),
                        null,
                        changeQuickRedirect,
                        true,
                        8069
                    )
                    if (patchProxyResult2.isSupported) {
                        return@setOnClickListener
                    }
                    // Flips the tag, then adds or removes its id. On a MutableList<Int>, remove
                    // takes the element, not an index. For example, tapping "其他" twice adds 10000
                    // and then removes 10000.
                    isSelected = !isSelected
                    if (isSelected) {
                        selectedOptions.add(it.id.toInt())
                    } else {
                        selectedOptions.remove(it.id.toInt())
                    }
                    updateSubmitBtnStyle()
                }
            }
            layout.addView(tv)
        }
    }

    /**
     * Builds the open and close animation from the panel, the mask and 380 dp converted to pixels.
     */
    override fun generateDialogAnimController(
        parent: View, mask: View
    ): DialogAnimator {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(parent, mask), this, changeQuickRedirect, false, 8062)
        return if (!patchProxyResult.isSupported) {
            SlideMaskAnimator(parent, mask, dpToPx(380f))
        } else {
            patchProxyResult.result as DialogAnimator
        }
    }
}
