/*
 * Shows a slide-bar dialog where a student picks problem tags from a fixed list and types a short
 * description, then sends both through FeedbackViewModel. onViewCreated builds the option views,
 * subscribes to the view model's load status and wires the content and submit clicks. Option
 * clicks update selectedOptions, and text comes back from a reused InputDialogFragment whose
 * onSend writes tv_content; both paths call updateSubmitBtnStyle, so submit is enabled only when
 * there is something to send. Submitting rebuilds problemIds and desc from that state, calls the
 * view model and logs a click event, and the status observer then shows a toast and either
 * dismisses or re-enables the button.
 */
package com.bytedance.ep.m_classroom.feedback

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.chat.InputDialogFragment
import com.bytedance.ep.m_classroom.dialog.SlideBarDialogFragment
import com.bytedance.ep.m_classroom.feedback.kadun.FeedbackCommonInfo
import com.bytedance.ep.m_classroom.feedback.kadun.FeedbackEnum
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.network.LoadStatus
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.WrapLayout
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ep.basebusiness.classroom.util.ClassroomRoomInfo
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

class ClassroomFeedbackFragment : SlideBarDialogFragment(ClassroomResources.Layout2.fragment_classroom_feedback) {

    companion object {
        private val TAG = ClassroomFeedbackFragment::class.java.simpleName
        /**
         * Limits input length in the dialog, is the denominator of the counter, and sets the
         * newline threshold in onSend at 68 characters.
         */
        private const val MAX_INPUT_COUNT = 70

        val tag: String
            get() = TAG

        /**
         * Passed to each PatchProxy.proxy check in this class; when that check reports
         * isSupported, the guarded method returns at once without running its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var viewModel: FeedbackViewModel? = null
    private var inputDialog: InputDialogFragment? = null
    /**
     * Holds the chosen options in click order; each option view adds its option on select and
     * removes the same object on deselect.
     */
    private var selectedOptions: MutableList<FeedbackItem> = mutableListOf()

    private val problemIds: MutableList<Int> = mutableListOf()
    private var desc = ""

    /**
     * Each id is a numeric string that submitFeedback converts with toInt, so selecting the first
     * two options sends problem ids [2, 11].
     */
    private val optionList: List<FeedbackItem> = listOf(
        FeedbackItem("黑/白屏", "2"),
        FeedbackItem("看不到老师", "11"),
        FeedbackItem("老师画面卡", "1"),

        FeedbackItem("上课没声音", "12"),
        FeedbackItem("老师声音卡", "5"),
        FeedbackItem("回声/噪音", "13"),

        FeedbackItem("不能发消息", "14"),
        FeedbackItem("不能做题", "15"),
        FeedbackItem("不能连麦/举手", "6")
    )

    private fun initViewModel() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7982).isSupported) {
            return
        }
        viewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)

        // Uses viewLifecycleOwner, so this must run after the view exists, which is why
        // onViewCreated calls it.
        viewModel?.status?.observe(viewLifecycleOwner) { loadStatus ->
            LogHelper.i(TAG, "viewModel.loading.observe:$loadStatus")
            when (loadStatus) {
                LoadStatus.SUCCESS -> {
                    SlideBarDialogFragment.setSlidebarShowToast(true)
                    ToastUtils.showToastResourceDefault(activity, ClassroomResources.StringRes.feedback_submit_success)
                    dismissAllowingStateLoss()
                }
                LoadStatus.ERROR -> {
                    SlideBarDialogFragment.setSlidebarShowToast(true)
                    ToastUtils.showToastResourceDefault(activity, ClassroomResources.StringRes.feedback_submit_failed)
                    // Re-enabled after a failure so the user can retry; LOADING disabled it to
                    // block repeat submits.
                    requireView().findViewById<TextView>(ClassroomResources.Id.tv_submit).isEnabled = true
                }
                LoadStatus.LOADING -> requireView().findViewById<TextView>(ClassroomResources.Id.tv_submit).isEnabled = false
                else -> {}
            }
        }
    }

    private fun updateInputCount() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7988).isSupported) {
            return
        }
        val tvInputCount = requireView().findViewById<TextView>(ClassroomResources.Id.tv_input_count)
        // Counts trimmed text, so the newline that onSend may append is not counted; 12 characters
        // show as "12/70".
        tvInputCount.text = "${requireView().findViewById<AppCompatTextView>(ClassroomResources.Id.tv_content).text.trim().length}/$MAX_INPUT_COUNT"
    }

    private fun updateSubmitBtnStyle() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7976).isSupported) {
            return
        }
        val btnSubmit = requireView().findViewById<TextView>(ClassroomResources.Id.tv_submit)
        // Submit is enabled when the trimmed text is non-empty or at least one option is selected;
        // whitespace alone does not count.
        val isEnable = requireView().findViewById<AppCompatTextView>(ClassroomResources.Id.tv_content).text.trim().isNotEmpty() ||
                selectedOptions.isNotEmpty()
        btnSubmit.isEnabled = isEnable
    }

    private fun addTags() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7983).isSupported) {
            return
        }
        optionList.forEach { option ->
            val optionView = TextView(activity).also {
                it.text = option.name
                it.gravity = Gravity.CENTER
                it.setBackgroundResource(ClassroomResources.Drawable2.bg_feedback_option)
                it.textSize = 14f
                it.setTextColor(resources.getColor(ClassroomResources.ColorRes.feedback_option_text))
                it.includeFontPadding = false

                it.setCompoundDrawablesWithIntrinsicBounds(ClassroomResources.Drawable2.ic_option_unselected, 0, 0, 0)
                it.compoundDrawablePadding = UIUtils.dip2Px(activity, 4f).toInt()
                it.isSelected = false

                it.setOnClickListener { _ ->
                    it.isSelected = !it.isSelected
                    it.setCompoundDrawablesWithIntrinsicBounds(
                        if (it.isSelected) ClassroomResources.Drawable2.ic_option_selected else ClassroomResources.Drawable2.ic_option_unselected,
                        0, 0, 0
                    )
                    if (it.isSelected) selectedOptions.add(option) else selectedOptions.remove(option)
                    updateSubmitBtnStyle()
                }
            }
            // Each option is added to the wrap layout with wrap-content width and a fixed height
            // of 28dp.
            requireView().findViewById<WrapLayout>(ClassroomResources.Id.wrap_options).addView(optionView, ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2Px(context, 28f).toInt())
        }
    }

    private fun logAdviceClick() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7984).isSupported) {
            return
        }
        // Joins the selected ids with "、" in click order, so selecting ids 2 then 11 logs "2、11";
        // with nothing selected the string stays empty.
        val ids = StringBuilder()
        if (selectedOptions.isNotEmpty()) {
            selectedOptions.forEachIndexed { index, item ->
                ids.append(item.id)
                if (index != selectedOptions.lastIndex) {
                    ids.append("、")
                }
            }
        }
        // Reports "yes" only when the trimmed text is non-empty.
        val isWord = if (requireView().findViewById<AppCompatTextView>(ClassroomResources.Id.tv_content).text.trim().isEmpty()
        ) {
            "no"
        } else {
            "yes"
        }
        // The event carries the common parameters returned by the CommonParamsProvider that
        // ComponentFinder finds for this fragment.
        LogEvent.EventBuilder.obtain("submit_advice_click")
            .addString("is_word", isWord)
            .addString("question_id", ids.toString())
            .addAll(ComponentFinder.find(CommonParamsProvider::class.java, this).getCommonParams())
            .flush()
    }

    private fun showInputEditDialog() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7989).isSupported) {
            return
        }
        val fm: FragmentManager = parentFragmentManager
        // Runs the parent manager's queued transactions before show, so the show below is applied
        // against an up-to-date fragment state.
        fm.executePendingTransactions()

        // The dialog is built once and reused on later clicks; its listener writes back into this
        // fragment's current view.
        if (inputDialog == null) {
            inputDialog = InputDialogFragment.Builder()
                .setHintText(getString(ClassroomResources.StringRes.classroom_feedback_input_hint))
                .setMaxInputCount(MAX_INPUT_COUNT)
                .setOnInputListener(object : InputDialogFragment.InputListener {
                    override fun onTextChanged(content: String) {
                        if (PatchProxy.proxy(arrayOf(content), this, changeQuickRedirect, false, 7974).isSupported) {
                            return
                        }
                        LogHelper.d(TAG, "onContentChanged:$content")
                    }

                    override fun onSend(content: String) {
                        if (PatchProxy.proxy(arrayOf(content), this, changeQuickRedirect, false, 7975).isSupported) {
                            return
                        }
                        LogHelper.d(TAG, "onSend:$content")
                        // When the trimmed text reaches 68 characters or more, a trailing newline
                        // is appended, so 68 characters are stored as the text plus "\n"; the
                        // other methods trim, so they ignore it.
                        view?.findViewById<AppCompatTextView>(ClassroomResources.Id.tv_content)?.text = if (content.trim().length >= MAX_INPUT_COUNT - 2) "$content\n" else content
                        updateSubmitBtnStyle()
                        updateInputCount()
                    }
                }).build()
        }

        // Seeds the dialog with the current trimmed text each time, so reopening it shows what was
        // already entered.
        inputDialog?.setInputText(requireView().findViewById<AppCompatTextView>(ClassroomResources.Id.tv_content).text.trim().toString())
        inputDialog?.show(fm, InputDialogFragment.TAG)
    }

    private fun submitFeedback() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7985).isSupported) {
            return
        }
        // When this call returns false, a network-unavailable toast is shown and nothing is sent
        // or reset.
        if (!BaseNetworkUtils.c(activity)) {
            ToastUtils.showToastResourceDefault(activity, ClassroomResources.StringRes.network_unavailable)
            return
        }
        // Rebuilt from the current selection on every submit
        problemIds.clear()
        desc = ""
        if (selectedOptions.isNotEmpty()) {
            selectedOptions.forEach { problemIds.add(it.id.toInt()) }
        }
        if (requireView().findViewById<AppCompatTextView>(ClassroomResources.Id.tv_content).text.trim().isNotEmpty()) {
            // desc is only overwritten when there is text; it is reset above, so a cleared field
            // sends an empty description.
            desc = requireView().findViewById<AppCompatTextView>(ClassroomResources.Id.tv_content).text.trim().toString()
        }

        // The view model is null only if initViewModel returned early, in which case no request is
        // made.
        viewModel?.submitFeedback(
            FeedbackCommonInfo.getAppId(),
            roomId = ClassroomRoomInfo.getRoomId(),
            problemTypeIdList = problemIds,
            problemDesc = desc, commonInfo = FeedbackCommonInfo.getCommonInfo(),
            feedbackType = FeedbackEnum.FeedbackType.FeedbackTypeInRoom,
            feedbackScene = FeedbackEnum.FeedbackScene.FeedbackSceneUnknown,
            uploadSourceType = FeedbackEnum.UploadSourceType.UploadSourceTypeImageX,
            submitOccasion = FeedbackEnum.SubmitOccasion.SubmitOccasionInClass
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 7981).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // The tags are added before the observer is registered and the click listeners are
        // attached.
        addTags()
        initViewModel()
        requireView().findViewById<AppCompatTextView>(ClassroomResources.Id.tv_content).setOnClickListener { showInputEditDialog() }
        // The click event is logged after submitFeedback even when it returned early for lack of
        // network.
        requireView().findViewById<TextView>(ClassroomResources.Id.tv_submit).setOnClickListener {
            submitFeedback()
            logAdviceClick()
        }
    }
}
