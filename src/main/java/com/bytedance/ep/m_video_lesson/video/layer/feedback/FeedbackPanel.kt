/*
 * Feedback form with six toggleable tags and a free-text field whose text comes from an
 * InputDialogFragment. Tag taps add or remove items in selectedOptions, and text confirmed in the
 * dialog lands in contentText. Each change re-checks whether submit is enabled, and text changes
 * also refresh the x/70 counter. A submit click runs submitFeedback and then onSendAction, the
 * latter even when submitFeedback stopped early for lack of network. reset restores the empty
 * form, while clearAll closes the dialog and drops the selection.
 */
package com.bytedance.ep.m_video_lesson.video.layer.feedback

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.feedback.FeedbackSubmitter
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.input.InputDialogFragment
import com.bytedance.ep.uikit.widget.WrapLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

class FeedbackPanel constructor(context: Context) : FrameLayout(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var inputDialog: InputDialogFragment? = null
    /**
     * Each item's name is both the tag label and the text joined into the submitted message.
     */
    private val options = listOf(
            VideoFeedbackItem("卡顿", "1"),
            VideoFeedbackItem("黑屏", "2"),
            VideoFeedbackItem("白屏", "6"),
            VideoFeedbackItem("无法加载", "3"),
            VideoFeedbackItem("声音问题", "4"),
            VideoFeedbackItem("无法连麦或举手", "5")
    )
    /**
     * Kept in tap order, which is the order of names in the message; an item is added only when
     * its tag turns selected, so none appears twice.
     */
    private val selectedOptions = ArrayList<VideoFeedbackItem>()
    private val tagLayout: WrapLayout
    private val submitView: View
    private val contentText: TextView
    private val countText: TextView
    /**
     * Null with the one-argument constructor; the two-argument one sets it after init has
     * finished.
     */
    private var onSendAction: (() -> Unit)? = null

    init {
        inflate(context, R.layout.video_lesson_feedback_layer, this)
        tagLayout = findViewById(R.id.v_tag)
        submitView = findViewById(R.id.tv_submit)
        contentText = findViewById(R.id.tv_content)
        countText = findViewById(R.id.tv_input_count)

        contentText.setOnClickListener {
            showInputDialog()
        }

        submitView.setOnClickListener {
            submitFeedback()
            onSendAction?.invoke()
        }

        reset()
    }

    constructor(context: Context, onSendAction: () -> Unit) : this(context) {
        this.onSendAction = onSendAction
    }

    private fun hideSystemUi() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21472).isSupported) {
            return
        }

        // Only acts when the context is a VideoLessonActivity, and then hides the navigation and
        // status bars in sticky immersive mode.
        val activity = context as? VideoLessonActivity
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    private fun updateSubmitEnabled() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21469).isSupported) {
            return
        }
        // Example: text of only spaces with no tag selected leaves submit disabled, while one
        // selected tag alone enables it.
        submitView.isEnabled = contentText.text.trim().isNotEmpty() || selectedOptions.isNotEmpty()
    }

    private fun updateCountText() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21480).isSupported) {
            return
        }
        // Counts trimmed characters, so " ab " shows 2/70, and the newline added for long input is
        // not counted.
        countText.text = "${contentText.text.trim().length}/70"
    }

    fun reset() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21468).isSupported) {
            return
        }
        contentText.text = ""
        countText.text = "0/70"
        // Old tag views are dropped and six new unselected ones are built, but selectedOptions is
        // not touched, so updateSubmitEnabled still sees any earlier picks.
        tagLayout.removeAllViews()
        populateOptions()
        updateSubmitEnabled()
        updateCountText()
    }

    fun clearAll() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21471).isSupported) {
            return
        }
        dismissInput()
        selectedOptions.clear()
    }

    fun dismissInput() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21482).isSupported) return

        // Does nothing if the dialog was never created.
        inputDialog?.dismiss()
    }

    private fun showInputDialog() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21481).isSupported) {
            return
        }

        val activity = context as? FragmentActivity
        // Without a FragmentActivity the dialog is not shown.
        val fragmentManager = activity?.supportFragmentManager ?: return
        // Commits queued fragment transactions before show, so an earlier show or dismiss of the
        // same dialog has already been applied.
        fragmentManager.executePendingTransactions()

        // Created once and reused; its listener writes into this panel.
        if (inputDialog == null) {
            inputDialog = InputDialogFragment().apply {
                onInputListener = object : InputDialogFragment.OnInputListener {
                    override fun onInputConfirmed(content: String) {
                        if (PatchProxy.proxy(arrayOf<Any>(content), this, changeQuickRedirect, false, 21466).isSupported) {
                            return
                        }
                        // At 68 or more trimmed characters a newline is appended. Trimming
                        // elsewhere removes it again, so 68 characters still read 68/70 and are
                        // sent without it.
                        contentText.text = if (content.trim().length >= 68) "$content\n" else content
                        updateSubmitEnabled()
                        updateCountText()
                        hideSystemUi()
                    }

                    // Typing has no effect here; the panel updates only on confirm.
                    override fun onInputChanged(content: String) {
                        if (PatchProxy.proxy(arrayOf<Any>(content), this, changeQuickRedirect, false, 21467).isSupported) {
                            return
                        }
                    }
                }
            }
        }
        // Preloads the dialog with the current trimmed text, so editing continues from it.
        inputDialog?.setInputText(contentText.text.trim().toString())
        inputDialog?.show(fragmentManager, "InputDialogFragment")
    }

    fun resetContent() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21470).isSupported) {
            return
        }
        reset()
    }

    private fun submitFeedback() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21475).isSupported) {
            return
        }

        // Without network nothing is sent, a toast is shown and the form keeps its content.
        if (!BaseNetworkUtils.c(context)) {
            ToastUtils.showToastResourceDefault(context, R.string.network_unavailable)
            return
        }

        // Example: tags A then B plus the text hi give A/B, a newline, then hi. Tags alone give
        // A/B and text alone gives hi, since the newline is added only after existing content.
        val sb = StringBuilder().apply {
            if (selectedOptions.isNotEmpty()) {
                selectedOptions.forEachIndexed { index, option ->
                    append(option.name)
                    if (index != selectedOptions.lastIndex) {
                        append("/")
                    }
                }
            }

            if (contentText.text.trim().isNotEmpty()) {
                if (isNotEmpty()) {
                    append("\n")
                }
                append(contentText.text.trim())
            }
        }

        FeedbackSubmitter.submitFeedback(sb.toString(), "lesson_detail_page")
        // Logging is skipped when fromContext returns null.
        LessonLogger.fromContext(context)?.logSubmitAdvice(contentText.text.trim().isNotEmpty(), selectedOptions)
        // Clears only the dialog's stored text; contentText keeps its text until the next reset.
        inputDialog?.setInputText("")
    }

    private fun populateOptions() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21473).isSupported) {
            return
        }

        // One TextView per option in list order, each starting unselected with the unselected
        // icon.
        options.forEach { option ->
            TextView(context).apply {
                text = option.name
                gravity = Gravity.CENTER
                textSize = 14f
                setTextColor(ResourceUtils.getViewColor(this@FeedbackPanel, R.color.feedback_tag_text))
                setBackgroundResource(R.drawable.bg_feedback_tag)
                includeFontPadding = false
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feedback_tag_unselected, 0, 0, 0)
                compoundDrawablePadding = ResourceUtils.dpToPxInt(4)
                setPadding(ResourceUtils.dpToPxInt(8), ResourceUtils.dpToPxInt(4), ResourceUtils.dpToPxInt(8), ResourceUtils.dpToPxInt(4))
                isSelected = false
                setOnClickListener {
                    // Toggles selection, swaps the icon to match and mirrors the change in
                    // selectedOptions before re-checking submit.
                    isSelected = !isSelected
                    setCompoundDrawablesWithIntrinsicBounds(if (isSelected) R.drawable.ic_feedback_tag_selected else R.drawable.ic_feedback_tag_unselected, 0, 0, 0)
                    if (isSelected) {
                        selectedOptions.add(option)
                    } else {
                        selectedOptions.remove(option)
                    }
                    updateSubmitEnabled()
                }
            }.also { tagView ->
                tagLayout.addView(tagView)
            }
        }
    }
}
