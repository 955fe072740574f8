/*
 * Shows a full-width text input dialog at the bottom of the screen, with a send button and a live
 * character counter. Callers set the starting text and selection with setEditTextContent and open
 * the dialog with show. If the fragment is not yet added, show commits it synchronously, then
 * reloads the stored text and focuses the field. Every edit goes to onInputListener and refreshes
 * the counter. Tapping send tidies whitespace, reports the text and dismisses, and dismiss hides
 * the soft keyboard first.
 */
package com.drariza.scene.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bytedance.common.utility.Logger
import com.drariza.scene.base.BaseResources
import com.drariza.scene.base.fragment.SceneDialogFragment
import com.drariza.scene.base.widget.SelectionEditText

class InputDialogFragment : SceneDialogFragment() {

    companion object {
        private const val TAG = "InputDialogFragment"
    }

    /**
     * Text that initEditText loads into the field; null is treated as empty.
     */
    private var initContent: String? = null

    private var inputEt: SelectionEditText? = null

    private var sendTv: TextView? = null

    /**
     * -1 means the end of the text; getEditSelectionPosition resolves it.
     */
    private var initSelectionStart: Int = -1

    private var initSelectionEnd: Int = -1

    /**
     * 最长输入字符数
     */
    var maxWordCount: Int = 40

    /**
     * Applied only when the view is created, so it must be set before that.
     */
    var inputHint: String = "课堂发言要文明呦"

    /**
     * 绑定输入监听器
     */
    var onInputListener: InputListener? = null

    /**
     * Hides the keyboard using the field's window token, then dismisses; any failure is logged
     * rather than thrown.
     */
    override fun dismiss() {
        try {
            inputEt?.also {
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
            super.dismiss()
        } catch (e: Throwable) {
            Logger.d(TAG, "dismiss error", e)
        }
    }

    /**
     * Dialog window at the bottom of the screen that spans its full width and, on manufacturers
     * other than vivo and oppo, sets immersive flags that hide the status and navigation bars.
     */
    class FullWidthDialog(
        private val activity: FragmentActivity,
        context: Context,
        theme: Int
    ) : Dialog(context, theme) {

        override fun show() {

            // With no window, the elvis branch just shows the dialog.
            window?.run {

                // The window is shown as non-focusable, and the flag is cleared only after the
                // system UI flags are set, so the field can take key input only from then on.
                addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                setGravity(
                    Gravity.BOTTOM
                )
                super.show()

                if (!Build.MANUFACTURER.equals("vivo", ignoreCase = true) &&
                    !Build.MANUFACTURER.equals("oppo", ignoreCase = true)
                ) {
                    decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                                View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                }
                clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            } ?: super.show()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Requires the fragment to be attached to an activity; otherwise the !! throws.
        val activity = this.activity!!
        return FullWidthDialog(activity, activity, BaseResources.StyleRes.InputDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(BaseResources.LayoutRes.fragment_input_dialog, container, false).also { view ->
            inputEt = view.findViewById(BaseResources.IdRes.et_input)
            sendTv = view.findViewById<TextView?>(BaseResources.IdRes.tv_send).also { tv ->
                tv!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Trims leading and trailing characters up to space, including control
                        // characters, then collapses each run of spaces, newlines and tabs into
                        // one space: "  a \n\n b  " becomes "a b".
                        val text = inputEt!!.text.toString().trim {
                            it <= ' '
                        }.replace("[ \n\t]+".toRegex(), " ")
                        onInputListener?.onInputSubmitted(text)
                        // Dismisses after every submit; an empty string is still reported.
                        dismiss()
                    }
                })
            }
            inputEt?.also { editText ->
                editText.hint = inputHint
                editText.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    // Fires for every edit, including setText calls from initEditText, so the
                    // listener also sees text loaded by code.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        onInputListener?.onInputChanged(s?.toString() ?: "")
                        calculateTextLeft(s?.toString())
                    }

                })
                // The length limit takes maxWordCount as it is when the view is created; later
                // changes alter only the counter. LengthFilter runs before NoSpaceFilter.
                editText.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(maxWordCount),
                    NoSpaceFilter
                )
            }
            inputEt?.onSelectionChangeListener = object: SelectionEditText.OnSelectionChangeListener {
                override fun onSelectionChanged2(selStart: Int, selEnd: Int) {
                    onInputListener?.onSelectionChanged(selStart, selEnd)
                }
            }
            // Applies any content stored by setEditTextContent before the view existed.
            initEditText()
        }
    }

    /**
     * 输入框为空时，去掉输入内容开头与结尾的空格和换行符
     */
    private object NoSpaceFilter: InputFilter {

        /**
         * Only when the field is empty, strips spaces and newlines (not tabs) from both ends of
         * the inserted text, so pasting " hi\n" gives "hi". Otherwise the source is kept as it is,
         * and a null source becomes "".
         */
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
            return (dest.isNullOrEmpty() && source != null).let{
                if (it) source!!.trim(' ', '\n') else source
            } ?: ""
        }
    }

    private fun calculateTextLeft(text: String?) {
        // Looks up the counter from the root view; without one, nothing is updated.
        val rootView = inputEt?.rootView?.findViewById<TextView?>(BaseResources.IdRes.tv_text_count) ?: return
        val length = text?.length ?: 0
        val tip = "$length/$maxWordCount"
        val wordLeft = SpannableStringBuilder(tip)
        // At or past the limit, only the digits of the typed count are coloured: 40 characters
        // with a limit of 40 gives "40/40", with the span over indices 0..2.
        if (length >= maxWordCount && requireContext() != null) {
            //字数达到上限时改变已输入字数的颜色
            wordLeft.setSpan(
                ForegroundColorSpan(rootView.resources.getColor(BaseResources.ColorRes.text_count_limit)),
                0, length.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val tipTv = rootView.findViewById<TextView>(BaseResources.IdRes.tv_text_count)
        tipTv.text = wordLeft
    }

    private fun initEditText() {
        val content = initContent ?: ""
        // setText runs the filters and the text watcher, so the shown text may be shorter than
        // initContent.
        inputEt?.setText(content)
        calculateTextLeft(initContent)
        // If the filters shortened the text, a stored position can fall past its end;
        // setInputSelection swallows the resulting exception.
        setInputSelection(getEditSelectionPosition(initSelectionStart), getEditSelectionPosition(initSelectionEnd))
    }

    /**
     * Maps -1 to the end of initContent and clamps other positions to 0..length: with "abc", -1
     * and 10 give 3, and -5 gives 0. Each call also sets the field's text to initContent again,
     * which reruns the text watcher.
     */
    private fun getEditSelectionPosition(pos: Int): Int {
        val content = initContent ?: ""
        inputEt?.setText(content)
        var position = pos
        if (position == -1) {
            position = content.length
        }
        return Math.max(0, Math.min(content.length, position))
    }

    private fun setInputSelection(selectionStart: Int, selectionEnd: Int) {
        try {
            inputEt?.setSelection(selectionStart, selectionEnd)
        } catch (ex: Exception) {
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // showNow commits synchronously, so inputEt exists for initEditText. A fragment
            // already added under this tag is only reloaded and refocused.
            if(manager.findFragmentByTag(tag)?.isAdded != true) {
                showNow(manager, tag)
            }
            initEditText()
            inputEt?.run {
                // Focus is requested after the content is reloaded; any error in this method is
                // logged, not thrown.
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        } catch (e: Throwable) {
            Logger.d(TAG, "show error", e)
        }
    }

    /**
     * Stores the content and the selection (-1 means end of text), and applies them at once if the
     * view exists; otherwise they are applied when the view is created.
     */
    fun setEditTextContent(content: String?, selectionStart: Int = -1, selectionEnd: Int = -1) {
        initSelectionStart = selectionStart
        initSelectionEnd = selectionEnd
        initContent = content
        initEditText()
    }

    /**
     * Callbacks for text edits, submitted text and selection moves in the field.
     */
    interface InputListener {

        fun onInputChanged(text: String)

        fun onInputSubmitted(text: String)

        fun onSelectionChanged(selStart: Int, selEnd: Int)

        companion object
    }
}
