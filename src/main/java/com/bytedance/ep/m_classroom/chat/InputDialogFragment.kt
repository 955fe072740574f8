/*
 * A bottom-anchored chat input dialog: the caller sets it up through Builder, shows it, and gets
 * the typed text back through two listener interfaces. show() adds the fragment at once with
 * showNow, so the view exists when the length filter, focus and prefilled text are applied.
 * onViewCreated wires the send button, the text watcher and, when custom emoji is on, an emoji
 * panel plus a strip of suggested emoji. Keyboard heights from InputPanel are remembered in
 * keyboardHeight so the emoji panel can take the keyboard's place at the same size. Every send
 * path ends in sendMsg, which cleans the text, checks the limits, notifies the listeners and
 * dismisses; a main-looper handler holds the delayed tasks that dismiss cancels.
 */
package com.bytedance.ep.m_classroom.chat

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.emoji.EmojiInputController
import com.bytedance.ep.m_classroom.emoji.InputStyle
import com.bytedance.ep.m_classroom.emoji.UserEmojiManager
import com.bytedance.ep.m_classroom.emoji.view.EmojiImageAdapter
import com.bytedance.ep.m_classroom.emoji.view.EmojiPanel
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.utils.ClassroomPrefs
import com.bytedance.ep.m_classroom.utils.InputPanel
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.m_classroom.widget.ClassroomRootLayout
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.input.LengthLimitFilter
import com.bytedance.ep.utils.DeviceUtils2
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.services.apm.api.EnsureManager
import com.evsaria.android.utils.hideSoftKeyboard
import com.ss.android.common.util.ConnectivityUtils
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Settings live in plain fields filled by Builder.build(), so they must be set before show()
 * builds the view.
 */
class InputDialogFragment : DialogFragment() {

    companion object {
        /**
         * Action type decides the send button's label and whether it starts enabled: SEND starts
         * disabled until text arrives, DONE starts enabled.
         */
        const val ACTION_DONE = 1
        const val ACTION_SEND = 2

        val TAG: String = InputDialogFragment::class.java.simpleName

        fun tag(): String = TAG

        /**
         * Has no members or meta-annotations, so it only marks action-type values and does not
         * restrict them at compile time.
         */
        annotation class ActionType
    }

    @ActionType
    private var actionType = ACTION_SEND
    private var hintText = ""
    /**
     * Upper bound used both by the length filter set in show() and by the send-button enable check
     * in the text watcher.
     */
    private var maxInputCount = 40
    private var inputText: String? = null
    /**
     * Zero turns the minimum-length check in sendMsg off.
     */
    private var minInputCount: Int = 0
    private var checkNetworkBeforeAction: Boolean = false
    /**
     * When true, the send button may be enabled with an empty field.
     */
    private var supportEmptyInput = false
    /**
     * Chooses the dialog theme, whether the emoji views are shown at all, and whether keyboard
     * height is tracked.
     */
    private var supportCustomEmoji = false
    /**
     * Assigned only in initEmojiContainer, when custom emoji is on and an activity is attached;
     * the emoji toggle's click listener reads it.
     */
    private lateinit var emojiContainer: EmojiPanel
    private var emojiRelatedAdapter: EmojiImageAdapter? = null
    var onInputListener: InputListener? = null
    var onSaveInputListener: OnSaveInputListener? = null
    private val imeEmojiHelper = EmojiInputController()
    /**
     * Last positive keyboard height reported while in keyboard mode; stays 0 until the first
     * report.
     */
    private var keyboardHeight: Int = 0

    private var keyboardHeightProvider: InputPanel? = null

    /**
     * In keyboard mode (emoji toggle not selected), the emoji container's height follows every
     * report, including 0, so it mirrors the keyboard. keyboardHeight is updated only for positive
     * values, so a closing keyboard does not erase the remembered size. While the emoji panel is
     * selected, reports are ignored so the panel keeps its height.
     */
    private fun getKeyboardListener(): InputPanel.KeyboardListener {
        return object : InputPanel.KeyboardListener {
            override fun onKeyboardHeightChanged(height: Int) {
                AppLogger.debug("InputPanel", "height:$height")
                if (view?.findViewById<ImageView>(R.id.iv_emoji)?.isSelected != true) {
                    view?.findViewById<View>(R.id.emoji_container)?.let { emojiContainerView ->
                        emojiContainerView.layoutParams = emojiContainerView.layoutParams.apply {
                            this.height = height
                        }
                    }

                    if (height > 0) {
                        keyboardHeight = height
                    }
                }
            }
        }
    }

    /**
     * Makes the suggestion strip INVISIBLE rather than GONE, so it keeps its layout space;
     * showRelatedGifView posts it with a 6 s delay.
     */
    private val hideRelatedEmojiRunnable = Runnable {
        if (view?.findViewById<RecyclerView>(R.id.emoji_related_container)?.isVisible == true) {
            view?.findViewById<RecyclerView>(R.id.emoji_related_container)?.isInvisible = true
        }
    }

    /**
     * Hides the strip now and cancels any pending delayed hide, so a stale task cannot run later.
     */
    private fun hideRelatedEmojiView() {
        hideRelatedEmojiRunnable.run()
        hideRelatedEmojiRunnable.let { handler.removeCallbacks(it) }
    }

    private var beforeInputCount = 0
    /**
     * Makes beforeTextChanged record only the first length of an edit; onTextChanged resets it for
     * the next edit.
     */
    private var isBeforeTextChangedCalled = false
    /**
     * Main-thread handler for the delayed strip hide and the delayed emoji-panel show; dismiss
     * removes everything posted on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Limits the max-length toast to once per fragment instance, however many characters are
     * rejected.
     */
    private var showedToast = false

    /**
     * Called from onViewCreated, where requireView() is valid; the text watcher is attached last.
     */
    private fun initView() {
        initInputView()
        initEmojiContainer()
        initInputListener()
    }

    /**
     * Runs on every start, so the eye-protection setting is reapplied each time the dialog returns
     * to the foreground.
     */
    override fun onStart() {
        super.onStart()
        EyeProtectionManager.applyToFragment(this)
    }

    /**
     * Finds the provider through ComponentFinder relative to this fragment; the result is attached
     * to every log event here.
     */
    private fun getCommonParams(): Map<String, Any> {
        val commonParamsProvider = ComponentFinder.find(CommonParamsProvider::class.java, this@InputDialogFragment)
        return commonParamsProvider.getCommonParams()
    }

    private fun initInputListener() {
        requireView().findViewById<AppCompatEditText>(R.id.inputEditText).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (!isBeforeTextChangedCalled) {
                    beforeInputCount = s.toString().length
                    isBeforeTextChangedCalled = true
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onInputListener?.onTextChanged(s?.toString() ?: "")

                // currentCount is the number of characters still free. With max 40: an empty field
                // gives 40, which enables the button only when supportEmptyInput is true; 40
                // characters give 0, which enables it; more than 40 gives a negative count, which
                // disables it.
                val currentCount = maxInputCount - (s?.length ?: 0)
                requireView().findViewById<TextView>(R.id.sendBtn).isEnabled =
                    if (supportEmptyInput) {
                        currentCount in 0..maxInputCount
                    } else {
                        currentCount in 0..(maxInputCount - 1)
                    }
                isBeforeTextChangedCalled = false

                // Everything below concerns emoji suggestions; without custom emoji only the
                // listener callback and the button state apply.
                if (!supportCustomEmoji) {
                    return
                }
                // Only text of at most 3 characters is looked up, and the whole text is the search
                // key, e.g. "ha" searches "ha"; anything longer hides the strip.
                if (s.toString().length > 3) {
                    hideRelatedEmojiView()
                } else {
                    val lastChar = s.toString().substring(0, s.toString().length)
                    val iMessageEmojiList = UserEmojiManager.searchEmojis(lastChar)
                    // Suggestions appear only when there are matches and canShowRelatedEmoji finds
                    // room above the keyboard.
                    if (iMessageEmojiList.isNotEmpty() && canShowRelatedEmoji()) {
                        emojiRelatedAdapter?.setEmojis(iMessageEmojiList)
                        showRelatedGifView()
                        // The width is set after setEmojis, so itemCount reflects the new list.
                        setRelatedEmojiRecyclerViewWidth(emojiRelatedAdapter?.itemCount ?: 0)
                        logEmojiBubbleShow()
                    } else {
                        hideRelatedEmojiView()
                    }
                }
            }
        })
    }

    private fun logEmojiBubbleShow() {
        LogEvent.EventBuilder.obtain("epclass_associate_bubble_show")
            .addAll(getCommonParams())
            .flush()
    }

    /**
     * Hides the keyboard and stops the height provider, then drops every pending handler task
     * (strip hide, delayed panel show) so none runs after close. dismissAllowingStateLoss lets
     * this work after state is saved; any throwable is reported to EnsureManager instead of
     * crashing.
     */
    override fun dismiss() {
        try {
            view?.findViewById<EditText>(R.id.inputEditText).hideSoftKeyboard()
            keyboardHeightProvider?.hide()
            handler.removeCallbacksAndMessages(null)
            super.dismissAllowingStateLoss()
        } catch (t: Throwable) {
            EnsureManager.ensureNotReachHere(t)
        }
    }

    /**
     * Compares the space left above the keyboard, minus 48dp, with one emoji width plus 16dp.
     * Example: screen 2000 px, keyboard 800 px, density 3 → 2000 − 800 − 144 = 1056 px, against a
     * 150 px emoji + 48 = 198 px gives true. Before any keyboard report, keyboardHeight is 0.
     */
    private fun canShowRelatedEmoji(): Boolean {
        val emojiWidth = resources.getDimensionPixelSize(R.dimen.emoji_panel_emoji_bg_width) + UIUtils.dip2Px(context, 16f)
        return DeviceUtils2.getScreenHeight(activity) - keyboardHeight - UIUtils.dip2Px(context, 48f) > emojiWidth
    }

    /**
     * Resets the strip, makes it visible and restarts the 6 s hide timer, so each new match keeps
     * it up another 6 s.
     */
    private fun showRelatedGifView() {
        hideRelatedEmojiView()
        if (view?.findViewById<RecyclerView>(R.id.emoji_related_container)?.isVisible == false) {
            view?.findViewById<RecyclerView>(R.id.emoji_related_container)?.isVisible = true
        }
        hideRelatedEmojiRunnable.let { handler.removeCallbacks(it) }
        hideRelatedEmojiRunnable.let { handler.postDelayed(it, 6000L) }
    }

    private fun initInputView() {
        // Half of the screen width left after both insets, floored at 0; e.g. width 2400 with
        // insets of 100 each gives (2400 − 200) / 2 = 1100 px per side.
        val padding = max(
            (UIUtils.getScreenWidth(context) - ClassroomRootLayout.getLeftInset(context)
                    - ClassroomRootLayout.getRightInset(context)).roundToInt() / 2,
            0
        )
        requireView().findViewById<ConstraintLayout>(R.id.classroom_input_dialog_fragment_input_wrapper_container)
            .setPadding(padding, 0, padding, 0)
        requireView().findViewById<TextView>(R.id.sendBtn)
            .text = getString(if (actionType == ACTION_SEND)
            R.string.classroom_input_dialog_fragment_action_send_title else R.string.classroom_input_dialog_fragment_action_done_title
        )
        if (hintText.isNotEmpty()) {
            requireView().findViewById<AppCompatEditText>(R.id.inputEditText).hint = hintText
        }
        // SEND starts disabled and waits for the text watcher to enable it; DONE is clickable from
        // the start.
        requireView().findViewById<TextView>(R.id.sendBtn)
            .isEnabled = actionType != ACTION_SEND

        // Rechecks isEnabled, then sends. onSave("") runs afterwards even when sendMsg returned
        // early on the length or network check. On success it replaces the field text that sendMsg
        // already saved.
        requireView().findViewById<TextView>(R.id.sendBtn).setOnClickListener {
            if (requireView().findViewById<TextView>(R.id.sendBtn).isEnabled) {
                sendMsg(
                    requireView().findViewById<AppCompatEditText>(
                        R.id.inputEditText
                    ).text.toString()
                )

                onSaveInputListener?.onSave("")
            }
        }
        // Touching the field switches the controller back to keyboard mode; returning false lets
        // the EditText still handle the touch, such as cursor placement.
        requireView().findViewById<AppCompatEditText>(R.id.inputEditText)
            .setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    imeEmojiHelper.setInputStyle(InputStyle.IME_SHOW)
                }
                false
            }

        // Tapping outside the input area closes the dialog through the overridden dismiss.
        requireView().findViewById<LinearLayout>(R.id.input_dialog_bg)
            .setOnClickListener {
                dismiss()
            }

        // Consume clicks so they don't reach the dismissing background
        requireView().findViewById<ConstraintLayout>(R.id.classroom_input_dialog_fragment_input_wrapper_container).setOnClickListener {

        }

        requireView().findViewById<View>(R.id.emoji_container).setOnClickListener {

        }
    }

    /**
     * With custom emoji off, hides the toggle, tip, panel and suggestion strip and returns,
     * leaving emojiContainer unassigned and emojiRelatedAdapter null.
     */
    private fun initEmojiContainer() {
        if (!supportCustomEmoji) {
            requireView().findViewById<ImageView>(R.id.iv_emoji).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.emoji_tips).visibility = View.GONE
            requireView().findViewById<View>(R.id.emoji_container).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.emoji_related_container).visibility = View.GONE
            return
        }

        requireView().findViewById<ImageView>(R.id.iv_emoji).visibility = View.VISIBLE

        // Pre-sizes the panel only when a positive keyboard height is already known; otherwise the
        // layout's own height stands.
        if (keyboardHeight > 0) {
            requireView().findViewById<View>(R.id.emoji_container)
                .apply {
                    this.layoutParams = this.layoutParams.apply {
                        this.height = keyboardHeight
                    }
                }
        }
        requireView().findViewById<View>(R.id.emoji_container).visibility = View.VISIBLE

        // The same half-width value as the input wrapper padding, plus the bubble margin, so the
        // strip starts where the input content starts.
        val emojiRelatedRecyclerViewPadding = max(
            (UIUtils.getScreenWidth(context) - ClassroomRootLayout.getLeftInset(context)
                    - ClassroomRootLayout.getRightInset(context)).roundToInt() / 2,
            0
        ) + resources.getDimensionPixelSize(R.dimen.bubble_recyclerview_margin_start)

        view?.findViewById<RecyclerView>(R.id.emoji_related_container)?.apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = emojiRelatedRecyclerViewPadding
            }
        }

        activity?.let { activity ->
            imeEmojiHelper.bind(
                activity = activity,
                editText = requireView().findViewById<EditText>(R.id.inputEditText),
                sendText = requireView().findViewById<TextView>(R.id.sendBtn),
                emojiView = requireView().findViewById<ImageView>(R.id.iv_emoji)
            )
            // Starts in keyboard mode, with the emoji panel closed.
            imeEmojiHelper.setInputStyle(InputStyle.IME_SHOW)

            // Tapping a suggestion sends its content at once, clears the saved draft, hides the
            // strip and logs the emoji id.
            emojiRelatedAdapter = EmojiImageAdapter(
                activity,
                object : EmojiImageAdapter.EmojiItemClickListener {
                    override fun onEmojiClick(emojiId: Long, emojiContent: String) {
                        sendMsg(emojiContent)

                        onSaveInputListener?.onSave("")
                        hideRelatedEmojiView()

                        logEmojiBubbleClick(emojiId.toString())
                    }
                }
            )
            requireView().findViewById<RecyclerView>(R.id.emoji_related_container).adapter = emojiRelatedAdapter
            // Adds a 16dp right gap after every item except the last; views with NO_POSITION get
            // none. With 3 items, positions 0 and 1 get the gap and position 2 does not.
            requireView().findViewById<RecyclerView>(R.id.emoji_related_container).addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val childCount = parent.adapter?.itemCount ?: return
                    val position = parent.getChildAdapterPosition(view).takeIf {
                        it != RecyclerView.NO_POSITION && it != (childCount - 1)
                    } ?: return

                    outRect.right = UIUtils.dip2Px(context, 16f).toInt()
                }
            })

            // A selection from the full panel is sent immediately, and sendMsg then dismisses the
            // dialog.
            emojiContainer = EmojiPanel(
                activity = activity,
                root = requireView().findViewById<View>(R.id.emoji_container),
                userLevel = UserEmojiManager.getUserGrowLevel(),
                params = getCommonParams(),
                listener = object : EmojiPanel.EmojiSelectListener {
                    override fun onEmojiSelected(content: String) {
                        sendMsg(content)
                    }
                }
            )
            emojiContainer.bindEmojis(UserEmojiManager.getResponse())
        }

        // The tip stays visible until the first toggle tap marks it shown in ClassroomPrefs.
        requireView().findViewById<ImageView>(R.id.emoji_tips).visibility = if (ClassroomPrefs.isEmojiTipShown()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // isSelected is read as "emoji panel showing"; this listener never sets it itself.
        requireView().findViewById<ImageView>(R.id.iv_emoji).setOnClickListener { emoji_switcher ->
            if (emoji_switcher.isSelected) {
                emojiContainer.hidePanel()
                if (!ViewUtils.isActivityGone(activity)) {
                    imeEmojiHelper.setInputStyle(InputStyle.IME_SHOW)
                    logEmojiClick("text")
                }
            } else {
                // Before switching to the panel, it is resized to the remembered keyboard height
                // so it takes the keyboard's space without a jump.
                view?.findViewById<View>(R.id.emoji_container)
                    ?.takeIf { keyboardHeight > 0 }
                    ?.apply {
                        this.layoutParams = this.layoutParams.apply {
                            this.height = keyboardHeight
                        }
                    }
                imeEmojiHelper.setInputStyle(InputStyle.EMOJI_SHOW)
                // The panel opens 160 ms after the switch to emoji mode, and only if the activity
                // still exists; dismiss cancels this if it comes first.
                handler.postDelayed({
                    if (!ViewUtils.isActivityGone(activity)) {
                        emojiContainer.showPanel()
                    }
                }, 160)
                logEmojiClick("emoji")
            }

            // The first tap in either direction hides the tip and records it, so the tip never
            // appears again.
            if (!ClassroomPrefs.isEmojiTipShown()) {
                requireView().findViewById<ImageView>(R.id.emoji_tips).visibility = View.GONE
                ClassroomPrefs.markEmojiTipShown()
            }
        }
    }

    /**
     * Only stores the text; it is written into the field on the next show(), and only when not
     * blank.
     */
    fun setInputText(inputText: String?) {
        this.inputText = inputText
    }

    /**
     * Does nothing when custom emoji is off. Otherwise it clears and hides any earlier provider
     * before creating one on this window, so repeated shows do not stack listeners. A null window
     * leaves the provider null.
     */
    private fun initKeyboardHeightProvider(window: Window?) {
        if (!supportCustomEmoji) {
            return
        }
        keyboardHeightProvider?.clearListeners()
        keyboardHeightProvider?.hide()
        keyboardHeightProvider = window?.let { InputPanel(it) }
        keyboardHeightProvider?.addKeyboardListener(getKeyboardListener())
        keyboardHeightProvider?.show()
    }

    private fun logEmojiBubbleClick(emojiId: String) {
        LogEvent.EventBuilder.obtain("epclass_associate_bubble_click")
            .addString("emoji_id", emojiId)
            .addAll(getCommonParams())
            .flush()
    }

    private fun logEmojiClick(type: String) {
        LogEvent.EventBuilder.obtain("epclass_emoji_click")
            .addString("type", type)
            .addAll(getCommonParams())
            .flush()
    }

    /**
     * Both themes are fixed at creation, so supportCustomEmoji must be set before the dialog is
     * created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val theme = if (supportCustomEmoji) {
            R.style.classroom_ime_dialog_theme
        } else {
            R.style.classroom_input_dialog_theme
        }
        return object : Dialog(context, theme) {
            /**
             * Shows with FLAG_NOT_FOCUSABLE, applies the hide-navigation, fullscreen and
             * immersive-sticky flags to the decor view, and only then clears the flag. The dialog
             * thus does not take focus before the bars are hidden; after clearing, the window can
             * take focus and open the keyboard. With no window, it falls back to a plain show.
             */
            override fun show() {
                window?.let {
                    it.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    it.setGravity(Gravity.BOTTOM)
                    super.show()
                    // Runs after super.show(), so the height provider starts on a window that is
                    // already showing.
                    initKeyboardHeightProvider(window)
                    it.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                    it.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                } ?: super.show()
            }
        }
    }

    /**
     * Fewer than 4 suggestions wrap their content; 4 or more get a fixed width of 3.5 emoji widths
     * plus 64dp. Example: 150 px emoji at density 3 → 525 + 192 = 717 px.
     */
    private fun setRelatedEmojiRecyclerViewWidth(itemCount: Int) {
        if (itemCount < 4) {
            view?.findViewById<RecyclerView>(R.id.emoji_related_container)?.layoutParams = view?.findViewById<RecyclerView>(R.id.emoji_related_container)?.layoutParams?.apply {
                width = RecyclerView.LayoutParams.WRAP_CONTENT
            }
        } else {
            val emojiWidth = resources.getDimensionPixelSize(R.dimen.emoji_panel_emoji_bg_width)
            view?.findViewById<RecyclerView>(R.id.emoji_related_container)?.layoutParams = view?.findViewById<RecyclerView>(R.id.emoji_related_container)?.layoutParams?.apply {
                width = (emojiWidth * 3.5f + UIUtils.dip2Px(context, 64f)).toInt()
            }
        }
    }

    private fun sendMsg(text: String?) {
        if (text == null) {
            return
        }

        // Trims leading and trailing characters up to and including space, then collapses runs of
        // spaces, newlines and tabs to one space: "  hi \n\n there " becomes "hi there".
        val content = text.trim { it <= ' ' }.replace("[ \n\t]+".toRegex(), " ")
        // Length is checked after normalizing. With min 2, "a" shows the toast and returns without
        // notifying anyone or dismissing.
        if (minInputCount > 0 && content.length < minInputCount) {
            ToastUtils.showToastWithView(
                activity,
                getString(
                    R.string.classroom_input_dialog_fragment_min_input_hint_toast_prefix,
                    minInputCount
                ), view
            )
            return
        }

        // The network check runs only when the builder asked for it, and a failure leaves the
        // dialog open.
        if (checkNetworkBeforeAction && !ConnectivityUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastResourceWithView(
                activity,
                R.string.classroom_input_dialog_fragment_no_network_hint_toast,
                view
            )
            return
        }
        // onSend gets the normalized content, while onSave gets the field's raw text; for an emoji
        // pick these differ, because the emoji never enters the field.
        onInputListener?.onSend(content)

        onSaveInputListener?.onSave(
            requireView().findViewById<AppCompatEditText>(
                R.id.inputEditText
            ).text.toString()
        )

        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * showNow adds the fragment synchronously, so the view lookups below find it. When a fragment
     * with this tag is already added, only the view steps run, and each ?. call does nothing if
     * this instance has no view. Any throwable is reported, not thrown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fragment = manager.findFragmentByTag(tag)
            if (fragment == null || !fragment.isAdded) {
                showNow(manager, tag)
            }
            view?.findViewById<AppCompatEditText>(R.id.inputEditText)?.isFocusable = true
            view?.findViewById<AppCompatEditText>(R.id.inputEditText)?.isFocusableInTouchMode = true
            // Assigning filters replaces any existing ones, so each show installs exactly one
            // length filter; its callback shows the toast once thanks to showedToast.
            view?.findViewById<AppCompatEditText>(R.id.inputEditText)?.filters = arrayOf(
                LengthLimitFilter(maxInputCount) {
                    context?.takeIf { !showedToast }?.let {
                        ToastUtils.showToastWithView(
                            it,
                            it.getString(
                                R.string.classroom_input_dialog_fragment_max_input_hint_toast_prefix,
                                maxInputCount
                            ),
                            view
                        )
                        showedToast = true
                    }
                }
            )

            view?.findViewById<AppCompatEditText>(R.id.inputEditText)?.requestFocus()
            // Null or blank text leaves the field as it is; otherwise the text is set and the
            // cursor moved to its end.
            inputText?.takeIf {
                it.isNotBlank()
            }?.let {
                view?.findViewById<AppCompatEditText>(R.id.inputEditText)?.setText(it)
                // The cursor is placed at the end of the text as it stands in the field, so it lands
                // after the last character even when the text holds surrogate pairs such as emoji.
                view?.findViewById<AppCompatEditText>(R.id.inputEditText)?.let { editText ->
                    editText.setSelection(editText.text?.length ?: 0)
                }
            }
            // setText above runs the text watcher, which may have shown suggestions for short
            // text; this hides them and cancels their timer.
            hideRelatedEmojiView()
        } catch (t: Throwable) {
            EnsureManager.ensureNotReachHere(t)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_classroom_input_dialog_fragment, container, false)
    }

    /**
     * Receives the current draft text, and "" after a send so the caller's stored draft is
     * cleared.
     */
    interface OnSaveInputListener {
        fun onSave(inputText: String)
    }

    /**
     * onTextChanged gets the raw text on every edit; onSend gets the normalized text from sendMsg
     * only after the length and network checks pass.
     */
    interface InputListener {
        fun onTextChanged(inputText: String)
        fun onSend(inputText: String)
    }

    /**
     * Defaults match the fragment's own field defaults, so unset options behave the same either
     * way.
     */
    class Builder {
        private var actionType = ACTION_SEND
        private var hintText = ""
        private var maxInputCount = 40
        private var minInputCount: Int = 0
        private var inputText: String? = null
        private var supportEmptyInput = false
        private var checkNetworkBeforeAction: Boolean = false
        private var onInputListener: InputListener? = null
        private var onSaveInputListener: OnSaveInputListener? = null
        private var supportCustomEmoji = false

        fun setActionType(@ActionType actionType: Int): Builder {
            this.actionType = actionType
            return this
        }

        fun setMaxInputCount(maxInputCount: Int): Builder {
            this.maxInputCount = maxInputCount
            return this
        }

        fun setMinInputCount(minInputCount: Int): Builder {
            this.minInputCount = minInputCount
            return this
        }

        fun setSupportEmptyInput(supportEmptyInput: Boolean): Builder {
            this.supportEmptyInput = supportEmptyInput
            return this
        }

        fun setInputText(inputText: String?): Builder {
            this.inputText = inputText
            return this
        }

        fun setSupportCustomEmoji(supportCustomEmoji: Boolean): Builder {
            this.supportCustomEmoji = supportCustomEmoji
            return this
        }

        fun setCheckNetworkBeforeAction(checkNetworkBeforeAction: Boolean): Builder {
            this.checkNetworkBeforeAction = checkNetworkBeforeAction
            return this
        }

        fun setOnInputListener(onInputListener: InputListener): Builder {
            this.onInputListener = onInputListener
            return this
        }

        fun setOnSaveInputListener(onSaveInputListener: OnSaveInputListener): Builder {
            this.onSaveInputListener = onSaveInputListener
            return this
        }

        fun setHintText(hintText: String): Builder {
            this.hintText = hintText
            return this
        }

        /**
         * Writes every option straight into the new instance's fields; nothing goes into the
         * arguments bundle.
         */
        fun build(): InputDialogFragment {
            return InputDialogFragment().also {
                it.actionType = actionType
                it.hintText = hintText
                it.inputText = inputText
                it.minInputCount = minInputCount
                it.maxInputCount = maxInputCount
                it.supportEmptyInput = supportEmptyInput
                it.checkNetworkBeforeAction = checkNetworkBeforeAction
                it.onInputListener = onInputListener
                it.onSaveInputListener = onSaveInputListener
                it.supportCustomEmoji = supportCustomEmoji
            }
        }
    }
}
