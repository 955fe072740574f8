/*
 * Shows a full-width, bottom-anchored dialog for typing a danmaku, styled for light or dark mode,
 * that checks the trimmed text and passes it to onSend along with PositionType.ROLLING.ordinal.
 * initViews applies the theme, picks the hint and connects the text watcher, the IME send action
 * and the send button; onShow then fills the field from initialTextProvider. Each edit runs
 * updateCounter and may fire onFirstInput once. Dismissing hands the field's text to onDismiss
 * and, in dark mode, reapplies immersive fullscreen flags to the owner activity.
 */
package com.bytedance.ep.danmaku.input

import android.app.Activity
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText

import com.bytedance.ep.danmaku.DanmakuConstants
import com.bytedance.ep.danmaku.network.PositionType
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.input.ImeRelativeLayout
import com.bytedance.ep.uikit.input.SoftInputDialog
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import kotlin.math.max

/**
 * All callbacks are optional. onSend receives the trimmed text and a position ordinal, onDismiss
 * receives the text still in the field, and onValidationError receives "over_limitation" or
 * "empty_content".
 */
class DanmakuInputDialog(
    context: Activity,
    private val darkMode: Boolean,
    private val expanded: Boolean,
    private val sessionId: Long,
    private val onSend: ((String, Int) -> Unit)?,
    private val onDismiss: ((String) -> Unit)?,
    private val initialTextProvider: (() -> String)?,
    private val onFirstInput: (() -> Unit)?,
    private val onValidationError: ((String) -> Unit)?
) : SoftInputDialog(context), DialogInterface.OnShowListener, ImeRelativeLayout.ImeStatusChangedListener {

    companion object {

        /**
         * Every PatchProxy.proxy call in this class checks this first. When the proxy reports the
         * call as supported, the method returns the proxy's result, or simply returns, and skips
         * its own body.
         */
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Maximum trimmed length that can be sent. For example, 26 trimmed characters make the
         * counter show -1 and are rejected on send.
         */
        private const val LIMIT_LENGTH = 25
    }

    override val layoutId: Int
        get() {
            return DanmakuConstants.layout.danmaku_input_dialog
        }

    /**
     * Set once the field first holds text, so onFirstInput fires at most once per dialog instance.
     * It is never reset, even after the text is cleared.
     */
    private var hintShown: Boolean = false

    /**
     * Finds the IME-aware root layout by id, so it only resolves after the layoutId content is
     * set.
     */
    override val clickView: View?
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2670)
            if (proxy.isSupported) {
                return proxy.result as View
            }
            return findViewById<ImeRelativeLayout>(DanmakuConstants.id.ime_layout)
        }

    override fun getPanelViews(): List<View> {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2677)
        if (proxy.isSupported) {
            return proxy.result as List<View>
        }
        return listOf()
    }

    /**
     * Not cached: every getEditText() call below repeats the findViewById lookup.
     */
    override fun getEditText(): EditText? {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2679)
        if (proxy.isSupported) {
            return proxy.result as EditText
        }
        return findViewById<AppCompatEditText>(DanmakuConstants.id.input_edit_text)
    }

    /**
     * Closes the dialog through the overridden dismiss(), so the onDismiss callback and the
     * dark-mode flag restore also run.
     */
    override fun applyCursorDrawable() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2675).isSupported) {
            return
        }
        dismiss()
    }

    /**
     * Does nothing outside dark mode, or when there is no owner activity or window. Otherwise it
     * hides the status and navigation bars with sticky immersive mode.
     */
    private fun applySoftInputMode() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2678).isSupported) {
            return
        }
        if (!darkMode) return
        ownerActivity?.window?.decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * onDismiss reads the field's text first, then the system UI flags are applied, and the base
     * dismiss runs last.
     */
    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2672).isSupported) {
            return
        }
        onDismiss?.let { it(getEditText()?.text.toString()) }
        applySoftInputMode()
        super.dismiss()
    }

    /**
     * After the base handling, stretches the window to match the parent and anchors it to the
     * bottom on every content change.
     */
    override fun onContentChanged() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2668).isSupported) {
            return
        }
        super.onContentChanged()
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.BOTTOM)
    }

    override fun initListeners() {

    }

    /**
     * Sends the field's text or rejects it. If the trimmed text is over LIMIT_LENGTH, or empty, a
     * toast is shown and a reason key goes to onValidationError. The length check runs first. For
     * example, "  hi  " sends "hi", and text made only of spaces gets the empty-content toast.
     */
    private fun addLayoutListener() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2674).isSupported) {
            return
        }
        getEditText()?.text?.let {
            val trim = it.trim()
            if (trim.length > LIMIT_LENGTH) {
                val string = context.getString(DanmakuConstants.string.danmaku_input_long_limit_hint, LIMIT_LENGTH)
                Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
                onValidationError?.invoke("over_limitation")
                return
            }
            if (trim.isEmpty()) {
                val string = context.getString(DanmakuConstants.string.danmaku_input_short_limit_hint)
                Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
                onValidationError?.invoke("empty_content")
                return
            }
            if (it.isNotBlank()) {
                // The text is trimmed again here, so the sent string matches the length that was
                // checked.
                onSend?.invoke(it.trim().toString(), PositionType.ROLLING.ordinal)
            }
        }
    }

    /**
     * Styles the views, then wires listeners. The send button starts disabled and only
     * updateCounter enables it.
     */
    override fun initViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2666).isSupported) {
            return
        }
        // Light palette. In the dark branch, the field's text color reuses the light background
        // color.
        if (!darkMode) {
            findViewById<RelativeLayout>(DanmakuConstants.id.dialog_content)
                .setBackgroundColor(ResourceUtils.getColor(DanmakuConstants.Colors.background_light))
            findViewById<LinearLayout>(DanmakuConstants.id.input_container)
                .setBackgroundResource(DanmakuConstants.drawable.input_container_bg_light)
            findViewById<TextView>(DanmakuConstants.id.send_button)
                .setBackgroundResource(DanmakuConstants.drawable.send_button_bg_light)
            getEditText()?.setTextColor(ResourceUtils.getColor(DanmakuConstants.Colors.text_primary_light))
            findViewById<TextView>(DanmakuConstants.id.count_text)
                .setTextColor(ResourceUtils.getColor(DanmakuConstants.Colors.text_secondary_light))
            getEditText()?.setHintTextColor(ResourceUtils.getColor(DanmakuConstants.Colors.text_secondary_light))
        } else {
            findViewById<RelativeLayout>(DanmakuConstants.id.dialog_content)
                .setBackgroundColor(ResourceUtils.getColor(DanmakuConstants.Colors.background_dark))
            findViewById<LinearLayout>(DanmakuConstants.id.input_container)
                .setBackgroundResource(DanmakuConstants.drawable.input_container_bg_dark)
            findViewById<TextView>(DanmakuConstants.id.send_button)
                .setBackgroundResource(DanmakuConstants.drawable.send_button_bg_dark)
            getEditText()?.setTextColor(ResourceUtils.getColor(DanmakuConstants.Colors.background_light))
            findViewById<TextView>(DanmakuConstants.id.count_text)
                .setTextColor(ResourceUtils.getColor(DanmakuConstants.Colors.text_secondary_dark))
            getEditText()?.setHintTextColor(ResourceUtils.getColor(DanmakuConstants.Colors.text_secondary_dark))
        }
        // Horizontal padding is 78dp left and 60dp right only for dark mode without expanded, and
        // 16dp on each side otherwise. Top and bottom padding are kept as they are.
        if (darkMode && !expanded) {
            findViewById<RelativeLayout>(DanmakuConstants.id.dialog_content)
                .setPadding(
                    ResourceUtils.dpToPxInt(78),
                    findViewById<RelativeLayout>(DanmakuConstants.id.dialog_content).paddingTop,
                    ResourceUtils.dpToPxInt(60),
                    findViewById<RelativeLayout>(DanmakuConstants.id.dialog_content).paddingBottom
                )
        } else {
            findViewById<RelativeLayout>(DanmakuConstants.id.dialog_content)
                .setPadding(
                    ResourceUtils.dpToPxInt(16),
                    findViewById<RelativeLayout>(DanmakuConstants.id.dialog_content).paddingTop,
                    ResourceUtils.dpToPxInt(16),
                    findViewById<RelativeLayout>(DanmakuConstants.id.dialog_content).paddingBottom
                )
        }
        // A sessionId of 0 selects the default hint; any other id selects the other hint.
        val hint = if (sessionId == 0L) {
            DanmakuConstants.string.danmaku_input_default_hint
        } else {
            DanmakuConstants.string.danmaku_input_hint
        }
        getEditText()?.setHint(hint)
        // Every change to the text, including a programmatic setText, passes through this watcher.
        getEditText()?.addTextChangedListener(textWatcher)
        // The keyboard's send action is turned into a click on the send button.
        getEditText()?.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }
        findViewById<TextView>(DanmakuConstants.id.send_button).isEnabled = false
        findViewById<TextView>(DanmakuConstants.id.send_button).setOnClickListener { onSendClicked(it) }
        setOnShowListener(this)
        findViewById<ImeRelativeLayout>(DanmakuConstants.id.ime_layout).setImeStatusChangedListener(this)
        getEditText()?.setHorizontallyScrolling(false)
        getEditText()?.setMaxLines(2)
    }

    /**
     * Fills the field with the provided text, or with "" when there is no provider, focuses it and
     * puts the cursor at the end. For example, "abc" leaves the cursor at 3.
     */
    override fun onShow(di: DialogInterface?) {
        if (PatchProxy.proxy(arrayOf(di), this, changeQuickRedirect, false, 2673).isSupported) {
            return
        }
        getEditText()?.setText(initialTextProvider?.invoke() ?: "")
        getEditText()?.requestFocus()
        getEditText()?.setSelection(if (getEditText()?.text.isNullOrEmpty()) 0 else getEditText()?.text?.length ?: 0)
    }

    /**
     * Each click only runs the check-and-send path; nothing here closes the dialog afterwards.
     */
    private fun onSendClicked(view: View) {
        if (PatchProxy.proxy(arrayOf(this, view), null, changeQuickRedirect, true, 2671).isSupported) {
            return
        }
        addLayoutListener()
    }

    /**
     * Handles only IME_ACTION_SEND and returns whether the button's click listener ran. Any other
     * action returns false and is left unconsumed.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(this, v, actionId, event), null, changeQuickRedirect, true, 2676)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            return findViewById<TextView>(DanmakuConstants.id.send_button)?.performClick() ?: false
        }
        return false
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (PatchProxy.proxy(arrayOf(s, start, count, after), this, changeQuickRedirect, false, 2663).isSupported) {
                return
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (PatchProxy.proxy(arrayOf(s, start, before, count), this, changeQuickRedirect, false, 2664).isSupported) {
                return
            }
        }

        override fun afterTextChanged(s: Editable) {
            if (PatchProxy.proxy(arrayOf(s), this, changeQuickRedirect, false, 2665).isSupported) {
                return
            }
            updateCounter(s)
            // Fires on the first non-empty text after a change, including non-empty text set by
            // onShow.
            if (!TextUtils.isEmpty(getEditText()?.text) && !hintShown) {
                onFirstInput?.invoke()
                hintShown = true
            }
        }
    }

    /**
     * Shows LIMIT_LENGTH minus the trimmed length, with a floor of -99. For example, 20 characters
     * show 5, 40 show -15 in the over-limit color, and 200 show -99. Send is enabled for any
     * non-empty trimmed text, even above the limit, because the click path rejects that case.
     */
    private fun updateCounter(editable: Editable) {
        if (PatchProxy.proxy(arrayOf(editable), this, changeQuickRedirect, false, 2667).isSupported) {
            return
        }
        val text = editable.toString()
        val count = text.trim().length
        val counter = max(-99, LIMIT_LENGTH - count)
        // In dark mode, this replaces the counter color set by initViews once the first edit
        // arrives.
        if (counter >= 0) {
            findViewById<TextView>(DanmakuConstants.id.count_text)
                .setTextColor(ResourceUtils.getColor(DanmakuConstants.Colors.text_secondary_light))
        } else {
            findViewById<TextView>(DanmakuConstants.id.count_text)
                .setTextColor(ResourceUtils.getColor(DanmakuConstants.Colors.text_over_limit))
        }
        findViewById<TextView>(DanmakuConstants.id.count_text).text = counter.toString()
        findViewById<TextView>(DanmakuConstants.id.send_button).isEnabled = (count > 0)
    }
}
