/*
 * Shows a bottom-anchored dialog for typing a text mark tied to a video time, configured only
 * through the Bundle that createFragment builds and read back through lazy delegates. When the
 * dialog opens, its show override saves the activity's system UI flags, applies fullscreen flags,
 * fills the text box and opens the keyboard. onViewCreated then wires the views. A text watcher
 * enables sending by trimmed length. Sending passes the trimmed text and the public flag to
 * onInputListener and dismisses. The keyboard closing also dismisses, and every dismiss path
 * writes the saved UI flags back to the activity.
 */
package com.bytedance.ep.m_video_lesson.videomark

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.input.ImeHelper
import com.bytedance.ep.uikit.input.LengthLimitFilter
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.videoshop.utils.TimeFormatter

@Suppress("UnUsed")
class MarkInputDialogFragment : DialogFragment(), View.OnClickListener,
    ImeHelper.KeyboardHeightListener {
    companion object {

        const val DEF_MAX_WORD_COUNT = 500
        const val DEF_MIN_WORD_LIMIT_COUNT = 3

        const val TAG = "InputDialogFragment"
        /**
         * Bundle keys written by createFragment and read by the lazy delegates below, so both
         * sides must use the same constant.
         */
        const val KEY_HINT_TEXT = "hint_text"
        const val KEY_MODE = "orientation_mode"
        const val KEY_SEND_BTN_TEXT = "key_send_btn_text"
        const val KEY_MIN_INPUT_COUNT = "min_input_count"
        const val KEY_MAX_INPUT_COUNT = "max_input_count"
        const val KEY_SHOW_PUBLIC = "show_public"
        const val KEY_TIME_TEXT = "time_text"

        /**
         * The time is formatted once here, so the fragment stores only the display string. The
         * default hint and send texts are resolved through ResourceUtils at call time, not when
         * the dialog shows.
         */
        fun createFragment(
            @OrientationMode
            orientation: Int,
            time: Int,
            inputHint: String = ResourceUtils.getString(R.string.mark_input_hint),
            sendText: String = ResourceUtils.getString(R.string.chat_send),
            showPublic: Boolean = false,
            maxInputCount: Int = DEF_MAX_WORD_COUNT,
            minInputCount: Int = DEF_MIN_WORD_LIMIT_COUNT
        ): MarkInputDialogFragment {
            val bundle = Bundle()
            bundle.putInt(
                KEY_MODE,
                orientation
            )
            bundle.putString(
                KEY_TIME_TEXT,
                TimeFormatter.format(time)
            )
            bundle.putString(
                KEY_HINT_TEXT,
                inputHint
            )
            bundle.putString(
                KEY_SEND_BTN_TEXT,
                sendText
            )
            bundle.putInt(
                KEY_MAX_INPUT_COUNT,
                maxInputCount
            )
            bundle.putInt(
                KEY_MIN_INPUT_COUNT,
                minInputCount
            )
            bundle.putBoolean(
                KEY_SHOW_PUBLIC,
                showPublic
            )
            return MarkInputDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Limits the over-length toast to one per fragment instance; nothing in this class resets it.
     */
    private var showedToast = false
    /**
     * Captured in the dialog's show before the fullscreen flags are applied, and written back to
     * the activity's decor view on dismiss.
     */
    private var activitySystemUi = 0
    /**
     * Put into etContent on every show; the shown code only ever holds the empty initial value.
     */
    private var initPutStr: String = ""
    var onDismiss: (() -> Unit)? = null

    /**
     * Starts true to match the switches, which updateSwitchPublicLayout marks selected. When
     * showPublic is false no switch is visible, so this stays true.
     */
    private var isPublicImportantMark = true

    /**
     * A missing key defaults to landscape, and null arguments compare as not portrait. Any value
     * other than ORIENTATION_PORTRAIT therefore selects the landscape layout.
     */
    private val isPortraitDelegate = lazy {
        val mode = arguments?.getInt(KEY_MODE, Configuration.ORIENTATION_LANDSCAPE) ==
                Configuration.ORIENTATION_PORTRAIT
        mode
    }

    private val showPublicDelegate = lazy {
        arguments?.getBoolean(KEY_SHOW_PUBLIC, false) ?: false
    }

    /**
     * Falls back to the resource string when arguments are null or the key is absent.
     */
    private val hintDelegate = lazy {
        arguments?.run {
            getString(KEY_HINT_TEXT)
        } ?: getString(R.string.mark_input_hint)
    }

    private val sendBtnTextDelegate = lazy {
        arguments?.run {
            getString(KEY_SEND_BTN_TEXT)
        } ?: getString(R.string.chat_send)
    }

    /**
     * Empty when no time was supplied, which leaves tvMarkTime blank.
     */
    private val markTimeDelegate = lazy {
        arguments?.run {
            getString(KEY_TIME_TEXT)
        } ?: ""
    }

    private val maxInputLengthDelegate = lazy {
        arguments?.getInt(KEY_MAX_INPUT_COUNT, DEF_MAX_WORD_COUNT)
            ?: DEF_MAX_WORD_COUNT
    }

    private val minInputLengthDelegate = lazy {
        arguments?.getInt(KEY_MIN_INPUT_COUNT, DEF_MIN_WORD_LIMIT_COUNT)
            ?: DEF_MIN_WORD_LIMIT_COUNT
    }

    /**
     * These getters only unwrap the lazy delegates, so each argument is read from the Bundle once,
     * on first access.
     */
    private val isPortrait: Boolean
        get() {
            return isPortraitDelegate.value
        }

    private val showPublic: Boolean
        get() {
            return showPublicDelegate.value
        }

    private val hint: String
        get() {
            return hintDelegate.value
        }

    private val sendBtnText: String
        get() {
            return sendBtnTextDelegate.value
        }

    private val markTime: String
        get() {
            return markTimeDelegate.value
        }

    private val maxInputLength: Int
        get() {
            return maxInputLengthDelegate.value
        }

    private val minInputLength: Int
        get() {
            return minInputLengthDelegate.value
        }

    var onInputListener: OnInputListener? = null

    // The views of fragment_input_dialog, looked up by id.
    private val etContent: EditText get() = requireView().findViewById(R.id.etContent)
    /**
     * Each access runs findViewById again, and requireView throws when the fragment has no view.
     */
    private val sendBtn: TextView get() = requireView().findViewById(R.id.sendBtn)
    private val switchPublic: AppCompatTextView get() = requireView().findViewById(R.id.switchPublic)
    private val switchPublicP: AppCompatTextView get() = requireView().findViewById(R.id.switchPublicP)
    private val tvMarkTime: TextView get() = requireView().findViewById(R.id.tvMarkTime)

    /**
     * Created on first use; requireActivity throws if the fragment is not attached at that moment.
     */
    private val softKeyboardUtilsDelegate = lazy {
        ImeHelper(requireActivity())
    }

    private val softKeyboardUtils: ImeHelper
        get() {
            return softKeyboardUtilsDelegate.value
        }

    /**
     * The keyboard's send action uses the same sendContent path as the button. Returning true
     * consumes it, while other actions return false and keep their default handling.
     */
    private fun editorActionListener() {
        etContent.setOnEditorActionListener { _, actionCode, event ->
            if (actionCode == EditorInfo.IME_ACTION_SEND) {
                sendContent()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun getCurrentUiFlags() {
        activitySystemUi = activity?.window?.decorView?.systemUiVisibility ?: 0
    }

    private fun updateSystemUiVisibility() {
        activity?.window?.decorView?.systemUiVisibility = activitySystemUi
    }

    private fun addInputListener() {
        // The filter caps the typed length at maxInputLength itself. Its callback shows the toast
        // only the first time a context is available and showedToast is false.
        etContent?.filters =
            arrayOf<InputFilter>(LengthLimitFilter(maxInputLength, {
                context?.takeIf { !showedToast }?.let {
                    ToastUtils.showToastWithView(
                        it, "最多可输入${maxInputLength} 字符", view
                    )
                    showedToast = true
                }
            }))
        etContent.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimming first means surrounding spaces never count. For example, "  ab  " gives
                // 2 and keeps sending disabled under the default minimum of 3.
                val length = s?.trim()?.length ?: 0
                // The range includes maxInputLength, so text trimmed to exactly the maximum can
                // be sent. With the defaults, 3 to 500 trimmed characters enable
                // sending, and 2 does not.
                sendBtn?.isEnabled = length in minInputLength..maxInputLength
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * A null text skips both the callback and the dismiss; otherwise the listener receives the
     * trimmed string before the dialog closes.
     */
    private fun sendContent() {
        val sendContent = etContent.text?.toString()
        sendContent?.run {
            val content = trim()
            onInputListener?.onInput(content, isPublicImportantMark)
            dismiss()
        }
    }

    /**
     * Unregistering the keyboard listener stops onKeyboardHeightChanged from calling dismiss
     * again. Any Throwable from these steps is reported through EnsureManager rather than
     * propagated.
     */
    override fun dismiss() {
        try {
            super.dismiss()
            if (softKeyboardUtils.keyboardVisible) {
                ImeHelper.hideSoftInput(etContent)
            }
            updateSystemUiVisibility()
            softKeyboardUtils.removeListener(this)
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    /**
     * Margins are in dp: portrait uses 16 on both sides; landscape uses 78 left for switchPublic
     * and 60 right for sendBtn. Reassigning layoutParams applies the change, and the first cast
     * requires a ConstraintLayout parent.
     */
    private fun initShowMode() {
        with(switchPublic) {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            if (isPortrait) {
                layoutParams.leftMargin = ResourceUtils.dpToPxInt(16)
            } else {
                layoutParams.leftMargin = ResourceUtils.dpToPxInt(78)
            }
            this.layoutParams = layoutParams
        }
        with(sendBtn) {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            if (isPortrait) {
                layoutParams.rightMargin = ResourceUtils.dpToPxInt(16)
            } else {
                layoutParams.rightMargin = ResourceUtils.dpToPxInt(60)
            }
            this.layoutParams = layoutParams
        }
    }

    /**
     * The keyboard listener is registered only after the views are configured, and dismiss removes
     * it again.
     */
    private fun initView() {
        tvMarkTime.text = markTime
        updateSwitchPublicLayout()
        initShowMode()
        with(etContent) {
            hint = this@MarkInputDialogFragment.hint
            editorActionListener()
            addInputListener()
        }
        sendBtn.apply {
            text = sendBtnText
            setOnClickListener {
                sendContent()
            }
        }
        softKeyboardUtils.addListener(this)
    }

    /**
     * switchPublic serves landscape and switchPublicP serves portrait, so only one is visible.
     * Both start selected, and clicks on either go to onClick.
     */
    private fun updateSwitchPublicLayout() {
        if (!showPublic) {
            switchPublic.visibility = View.GONE
            switchPublicP.visibility = View.GONE
        } else {
            switchPublic.visibility =
                if (isPortrait) View.GONE else View.VISIBLE
            switchPublicP.visibility =
                if (isPortrait) View.VISIBLE else View.GONE
            switchPublicP.isSelected = true
            switchPublic.isSelected = true
            switchPublic.setOnClickListener(this)
            switchPublicP.setOnClickListener(this)
        }
    }

    private fun updatePublicTextState(view: View) {
        // A selected switch shows the checked drawable and an unselected one the private drawable,
        // placed at the start of the text.
        val switchView = view as AppCompatTextView
        switchView.setCompoundDrawablesWithIntrinsicBounds(
            if (switchView.isSelected) R.drawable.vl_mark_public_checked else R.drawable.vl_mark_private,
            0,
            0,
            0
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_input_dialog, container, true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Replaces the default dialog so that showing and dismissing also manage the activity's
        // system UI flags.
        return object : Dialog(requireContext(), R.style.dialog_theme) {

            override fun show() {
                getCurrentUiFlags()
                with(window) {
                    // Without a window the dialog shows plainly, with no fullscreen flags, no
                    // initial text and no keyboard.
                    if (this == null) {
                        super.show()
                        return@with
                    }
                    // FLAG_NOT_FOCUSABLE is set before super.show() and cleared right after. The
                    // window is therefore not focusable while first shown with the fullscreen
                    // flags, and becomes focusable before the keyboard is requested.
                    addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    setGravity(Gravity.BOTTOM)
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY


                    super.show()
                    clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    // The text is set before the keyboard is requested, and both need the
                    // fragment's view to exist.
                    with(etContent) {
                        setText(initPutStr)
                        ImeHelper.showSoftInput(this)
                    }
                }
            }

            override fun dismiss() {
                // The flags are restored before the dialog closes; the fragment's dismiss restores
                // them too, so either path leaves the activity's flags as captured.
                updateSystemUiVisibility()
                super.dismiss()
            }
        }


    }

    override fun onDismiss(dialog: DialogInterface) {
        // The external callback runs before the base class handles the dismissal.
        onDismiss?.invoke()
        super.onDismiss(dialog)
    }

    /**
     * content is already trimmed, and outside carries isPublicImportantMark.
     */
    interface OnInputListener {
        fun onInput(content: String, outside: Boolean)
    }

    override fun onKeyboardHeightChanged(heightPx: Int) {
        // A height change arriving while the keyboard is hidden hides the view and closes the
        // dialog, so closing the keyboard also closes the dialog.
        if (!softKeyboardUtils.keyboardVisible) {
            view?.visibility = View.GONE
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        // Only the two switch ids are handled. The new selected state drives both the drawable and
        // the flag that onInput receives.
        if (v != null && (v.id == R.id.switchPublic || v.id == R.id.switchPublicP)) {
            v.isSelected = !v.isSelected
            updatePublicTextState(v)
            isPublicImportantMark = v.isSelected
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the layout is inflated, so the view lookups inside initView can succeed.
        initView()
    }

    /**
     * Source-retained, so it only marks createFragment's orientation parameter and does not limit
     * the values passed at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE_PARAMETER)
    annotation class OrientationMode {
        companion object
    }
}
