/*
 * A bottom-anchored dialog for typing a chat message. onCreateDialog builds the dialog window,
 * onCreateView inflates the layout, and onViewCreated then wires the send button and a text
 * watcher to the views. The watcher keeps a remaining-character counter and the send button's
 * enabled state in step with the text, and forwards each change to listener. Sending passes the
 * normalised text to listener and then dismisses, which first hides the soft keyboard.
 */
package com.bytedance.ep.m_classroom.chat

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment

import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.ep.m_classroom.R
import com.edu.classroom.base.utils.isPadViewType
import com.evsaria.android.utils.hideSoftKeyboard

class ChatInputDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        var TAG: String = ChatInputDialogFragment::class.java.simpleName
    }

    interface ChatInputListener {
        fun onSend(text: String)
        fun onTextChanged2(string: String)
    }

    /**
     * Set by the host; while it is null, sends and text changes are dropped.
     */
    var listener: ChatInputListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.classroom_chat_input_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(context!!, R.style.Theme_ChatInputDialog) {
            /**
             * The window is shown non-focusable so the fullscreen and immersive flags can be
             * applied before it takes focus. The flag is cleared afterwards so the input field can
             * focus and bring up the keyboard. Without a window, only the plain show runs.
             */
            override fun show() {
                window?.run {
                    addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    // Full width (MATCH_PARENT) and content height (WRAP_CONTENT), pinned to the
                    // bottom.
                    setLayout(-1, -2)
                    setGravity(Gravity.BOTTOM)
                    super.show()
                    if (!isPadViewType()) {
                        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                    }
                    clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    findViewById<AppCompatEditText>(R.id.et_input).run {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        requestFocus()
                    }
                } ?: super.show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener {
            // Trims leading and trailing spaces and control characters, then folds each run of
            // spaces, tabs and newlines into one space, e.g. "  hi\n\n there " becomes "hi there".
            listener?.onSend(
                requireView().findViewById<AppCompatEditText>(R.id.et_input).text.toString()
                    .trim { it <= ' ' }.replace(Regex("[ \n\t]+"), " ")
            )
            dismiss()
        }
        requireView().findViewById<AppCompatEditText>(R.id.et_input)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    listener?.onTextChanged2(s?.toString() ?: "")
                    // Remaining allowance out of 40: 10 characters give 30 and hide the counter,
                    // while 45 give -5, which is shown. Send is enabled only for 1 to 40
                    // characters.
                    val charCount = 40 - (s?.length ?: 0)
                    requireView().findViewById<TextView>(R.id.tv_text_count)?.run {
                        text = charCount.toString()
                    }
                    requireView().findViewById<TextView>(R.id.tv_text_count)?.run {
                        visibility = if (charCount >= 0) View.GONE else View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tv_send).run {
                        isEnabled = charCount < 40 && charCount >= 0
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
    }

    override fun dismiss() {
        // Any failure while hiding the keyboard or dismissing is reported to ExceptionMonitor and
        // not rethrown.
        try {
            view?.findViewById<AppCompatEditText>(R.id.et_input).run {
                hideSoftKeyboard()
            }
            super.dismiss()
        } catch (t: Throwable) {
            ExceptionMonitor.ensureNotReachHere(t)
        }
    }
}
