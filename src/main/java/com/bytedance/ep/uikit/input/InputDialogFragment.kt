/*
 * Shows a bottom-anchored text input dialog, reports each edit and the final cleaned text to an
 * OnInputListener, and keeps the activity's system UI flags intact around it. show(manager, tag)
 * adds the fragment synchronously unless one with that tag is already added. The framework then
 * calls onCreateDialog, onCreateView and onViewCreated, where initView wires the confirm button,
 * the IME send action and the length counter. When the dialog's show runs, it saves the activity's
 * flags into activitySystemUi, applies immersive flags and fills the field from initPutStr. Both
 * dismiss paths write the saved flags back.
 */
package com.bytedance.ep.uikit.input

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.ep.uikit.input.ImeHelper.KeyboardUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager

class InputDialogFragment : DialogFragment() {
    /**
     * Text put into the field each time the dialog shows; it stays empty unless setInputText is
     * called before show.
     */
    private var initPutStr = ""
    /**
     * The activity decor view's system UI flags, saved by getCurrentUiFlags when the dialog shows
     * and written back by updateSystemUiVisibility; it stays 0 when there is no activity or
     * window.
     */
    private var activitySystemUi = 0

    /**
     * When this is null, text changes and confirmations are silently dropped.
     */
    var onInputListener: OnInputListener? = null

    private fun getCurrentUiFlags() {
        // In each method that has this check, a supported PatchProxy result makes the method
        // return at once, or return the proxy's result, and skip its own body.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30411).isSupported) {
            return
        }
        // This must run before the dialog applies its immersive flags, or the saved value would
        // already contain them.
        activitySystemUi =
            activity?.window?.decorView?.systemUiVisibility ?: 0
    }

    private fun updateSystemUiVisibility() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30401).isSupported) {
            return
        }
        // Nothing happens if the fragment is no longer attached to an activity.
        activity?.window?.decorView?.systemUiVisibility = activitySystemUi
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30404).isSupported) {
            return
        }
        // Any throwable from restoring flags, hiding the keyboard or dismissing is reported to
        // EnsureManager instead of being rethrown.
        try {
            updateSystemUiVisibility()
            KeyboardUtils.hideSoftInput(view?.findViewById<EditText>(ResourceIds.ViewIds.inputEdit))
            super.dismiss()
        } catch (throwable: Throwable) {
            EnsureManager.ensureNotReachHere(throwable)
        }
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30399).isSupported) {
            return
        }
        // initView is only called from onViewCreated, so view exists here and the non-null
        // assertions hold at setup time.
        view?.findViewById<TextView>(ResourceIds.ViewIds.confirmText)!!.setOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf(
                        this,
                        it
                    ), null, changeQuickRedirect, true, 30410
                ).isSupported
            ) {
                return@setOnClickListener
            }
            // Trimming with ch <= ' ' strips spaces and control characters such as newlines and
            // tabs at both ends.
            val text = view?.findViewById<AppCompatEditText>(ResourceIds.ViewIds.inputEdit)!!.text.toString().trim { ch -> ch <= ' ' }
            // Each inner run of spaces, newlines or tabs collapses to one space, so "  a \n\n b  "
            // becomes "a b".
            val result = text.replace(Regex("[ \n\t]+"), " ")
            onInputListener?.onInputConfirmed(result)
            dismiss()
        }
        view?.findViewById<AppCompatEditText>(ResourceIds.ViewIds.inputEdit)!!.setOnEditorActionListener { textView, actionId, event ->
            val proxyResult = PatchProxy.proxy(
                arrayOf(
                    this,
                    textView,
                    actionId,
                    event
                ), null, changeQuickRedirect, true, 30400
            )
            if (proxyResult.isSupported) {
                return@setOnEditorActionListener proxyResult.result as Boolean
            }
            // Only the IME send action is consumed; returning false for other actions leaves them
            // to the default editor handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // This is the same cleaning as the confirm button, so both paths deliver identical
                // text.
                val text = view?.findViewById<AppCompatEditText>(ResourceIds.ViewIds.inputEdit)!!.text.toString().trim { ch -> ch <= ' ' }
                val result = text.replace(Regex("[ \n\t]+"), " ")
                onInputListener?.onInputConfirmed(result)
                dismiss()
                return@setOnEditorActionListener true;
            } else {
                return@setOnEditorActionListener  false;
            }
        }
        view?.findViewById<AppCompatEditText>(ResourceIds.ViewIds.inputEdit)!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if (PatchProxy.proxy(
                        arrayOf(
                            text,
                            start,
                            before,
                            count
                        ), this, changeQuickRedirect, false, 30396
                    ).isSupported
                ) {
                    return
                }
                // Listeners get the raw, uncleaned text on every change.
                onInputListener?.onInputChanged(text?.toString() ?: "")
                val length = text?.length ?: 0
                // For example, with MAX_WORD_COUNT 70, a 75-character text gives remain -5: the
                // counter shows "-5" and confirm is disabled, while 10 characters give 60 with the
                // counter hidden.
                val remain = MAX_WORD_COUNT - length
                view?.findViewById<TextView>(ResourceIds.ViewIds.remainCount)?.text = remain.toString()
                // The counter only appears once the limit is exceeded.
                view?.findViewById<TextView>(ResourceIds.ViewIds.remainCount)?.visibility = if (remain >= 0) View.GONE else View.VISIBLE
                val mTVConfirm = view?.findViewById<TextView>(ResourceIds.ViewIds.confirmText)!!
                // Confirm is disabled for empty text and for text over the limit.
                mTVConfirm.isEnabled = !(length == 0 || remain < 0)
            }
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

        });
    }

    fun setInputText(input: String) {
        if (PatchProxy.proxy(
                arrayOf(
                    input
                ), this, changeQuickRedirect, false, 30405
            ).isSupported
        ) {
            return
        }
        this.initPutStr = input
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val result = PatchProxy.proxy(
            arrayOf(
                savedInstanceState
            ), this, changeQuickRedirect, false, 30409
        )
        val fakeDialog =
            if (result.isSupported) {
                result.result as Dialog
            } else {
                // The anonymous Dialog overrides show and dismiss so that the activity's UI flags
                // are saved and restored around the dialog's lifetime.
                object : Dialog(requireContext(), ResourceIds.StyleIds.inputDialog) {
                    override fun dismiss() {
                        if (PatchProxy.proxy(
                                arrayOf(),
                                this,
                                changeQuickRedirect,
                                false,
                                30397
                            ).isSupported
                        ) {
                            return
                        }
                        // A dismissal that goes through the Dialog directly, not the fragment's
                        // dismiss, also restores the saved flags.
                        updateSystemUiVisibility()
                        super.dismiss()
                    }

                    override fun show() {
                        if (PatchProxy.proxy(
                                arrayOf(), this, changeQuickRedirect, false, 30398
                            ).isSupported
                        ) {
                            return
                        }
                        getCurrentUiFlags()
                        // Without a window, the dialog is shown plainly with no layout or flag
                        // changes.
                        window?.also {
                            // The window is shown while not focusable, gets its immersive flags,
                            // and only then is focus allowed again, so the flags are set before it
                            // can take focus.
                            it.setFlags(
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            )
                            // Full width, wrap-content height and bottom gravity pin the dialog to
                            // the bottom of the screen.
                            it.setLayout(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            it.setGravity(Gravity.BOTTOM)
                            super.show()
                            // This replaces the dialog window's flags with hidden navigation,
                            // fullscreen and sticky immersive.
                            it.decorView.systemUiVisibility =
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            it.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                            // initPutStr is read here at show time, so it must be set by
                            // setInputText beforehand.
                            findViewById<AppCompatEditText>(ResourceIds.ViewIds.inputEdit).setText(initPutStr)
                            findViewById<AppCompatEditText>(ResourceIds.ViewIds.inputEdit).isFocusable = true
                            findViewById<AppCompatEditText>(ResourceIds.ViewIds.inputEdit).isFocusableInTouchMode = true
                            findViewById<AppCompatEditText>(ResourceIds.ViewIds.inputEdit).requestFocus()
                            // 光标置末尾
                            findViewById<AppCompatEditText>(ResourceIds.ViewIds.inputEdit).setSelection(initPutStr.length)
                        } ?: super.show()
                    }
                }
            }
        return fakeDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(
                    view,
                    savedInstanceState
                ), this, changeQuickRedirect, false, 30402
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (PatchProxy.proxy(
                arrayOf(
                    manager,
                    tag
                ), this, changeQuickRedirect, false, 30408
            ).isSupported
        ) {
            return
        }
        try {
            val dialogFragmentByTag = manager.findFragmentByTag(tag)
            // A fragment with the same tag that is already added blocks a second show, which
            // avoids duplicate dialogs.
            if (dialogFragmentByTag == null || !dialogFragmentByTag.isAdded) {
                // showNow commits synchronously, so a repeat call right after this one already
                // finds the fragment by tag.
                showNow(manager, tag);
            }
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = PatchProxy.proxy(
            arrayOf(
                inflater,
                container,
                savedInstanceState
            ), this, changeQuickRedirect, false, 30403
        )
        return if (result.isSupported) {
            result.result as View?
        } else {
            // attachToRoot is false because DialogFragment places the returned view into the
            // dialog itself.
            inflater.inflate(ResourceIds.LayoutIds.inputDialog, container, false)
        }
    }

    companion object {
        const val TAG = "InputDialogFragment"
        /**
         * This is the character limit used for the remaining count and for disabling confirm.
         */
        const val MAX_WORD_COUNT = 70
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * onInputChanged receives raw text on every edit, and onInputConfirmed receives trimmed,
     * whitespace-collapsed text before the dialog dismisses.
     */
    interface OnInputListener {
        fun onInputChanged(it: String)
        fun onInputConfirmed(it: String)
    }
}
