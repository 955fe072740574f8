/*
 * Shows the chat text input as a dialog anchored to the bottom of the screen, driven by one
 * ChatViewModel that it casts into a panel-state store, a draft-text store and a send action.
 * show() attaches the panel through the parent fragment's child FragmentManager, and onViewCreated
 * then wires the text watcher, the send click and the ban observer. Each text edit pushes the
 * trimmed draft to the shared title LiveData and re-checks whether sending is allowed. Sending,
 * cancelling and the back or home key all set the shared panel state to HIDED, and onResume
 * dismisses the dialog if that state is already HIDED. parent must be set before show(), and the
 * view getters fail until onViewCreated has run.
 */
package com.drariza.scene.chat.view.chatInput

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.bytedance.common.utility.NetworkUtils
import com.drariza.scene.base.UiConfig
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.widget.AnimatorBuilder
import com.drariza.scene.base.widget.animate
import com.drariza.scene.chat.R
import com.drariza.scene.chat.callback.ChatSendAction
import com.drariza.scene.chat.callback.ChatTextListener
import com.drariza.scene.chat.logging.ChatLog
import com.drariza.scene.chat.panel.InputPanelAnimatable
import com.drariza.scene.chat.provider.InputPanelStore
import com.drariza.scene.chat.provider.SendContentStore
import com.drariza.scene.chat.viewmodel.ChatViewModel
import com.edu.classroom.im.api.ChatMonitor
import com.edu.classroom.im.ui.half.framework.panel.PanelState

/**
 * 底部输入框面板
 */
class ChatInputPanel(val viewModel: ChatViewModel) : DialogFragment(), DialogInterface.OnKeyListener,
    ChatTextListener, InputPanelAnimatable {

    /**
     * Assigned in onViewCreated; every view getter below goes through it, so reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var _thisPanelView: View
    /**
     * These casts run at construction and throw ClassCastException if the view model lacks any of
     * the three interfaces.
     */
    private val inputPanelState = (viewModel as InputPanelStore)
    private val sendContent = (viewModel as SendContentStore)
    private val sendMessageAction = (viewModel as ChatSendAction)
    /**
     * Only one send-button animation is kept, and each new show or hide cancels it first so two
     * fades never fight over alpha and visibility.
     */
    private var anim: AnimatorBuilder.AnimatorHandle? = null
    var parent: Fragment? = null
    /**
     * Reset to 1.0f by show() and switched between 0.4f and 1.0f by updateAlpha.
     */
    var sendBtnAlpha = 1.0f

    val thisPanelView: View
        get() = _thisPanelView

    /**
     * Returns false while no dialog has been created.
     */
    fun isPanelShown() = dialog?.isShowing == true

    private fun checkBanStatus(): Boolean {
        var result = false;

        // A null value counts as 0, so an unset ban state does not block sending.
        val allCantChat: Int = viewModel.getUserCount().value ?: 0

        if (allCantChat != 0) {
            result = true;
        }

        return result;
    }

    private fun animHideSendBtn() {
        if (sendBtn.visibility != View.VISIBLE) {
            return
        }

        anim?.cancel()
        anim = animate {
            addAnimation {
                targets = listOf(sendBtn)
                animateAlpha(0f)
                duration = 200
                interpolator = LinearInterpolator()
            }
            // INVISIBLE is set only after the fade ends, so the button keeps its layout space and
            // the fade stays visible.
            onEnd = {
                sendBtn.visibility = View.INVISIBLE
            }
        }
        anim?.start()
    }

    private fun animShowSendBtn() {
        if (sendBtn.visibility == View.VISIBLE) {
            return
        }

        anim?.cancel()
        anim = animate {
            addAnimation {
                targets = listOf(sendBtn)
                // Visibility is set when the fade starts, otherwise a fade from an invisible view
                // would never be seen.
                onStart = {
                    sendBtn.visibility = View.VISIBLE
                }
                animateAlpha(1f)
                duration = 200
                interpolator = LinearInterpolator()
            }
        }
        anim?.start()
    }

    private fun updateSendBtnStatus() {
        // Enabled only when the draft has a non-whitespace character; a draft of "   " trims to ""
        // and disables the button.
        sendBtn.isEnabled = getContent().isNotEmpty() && getContent().isNotBlank()
    }

    override fun onResume() {
        super.onResume()
        // Covers the case where the state became HIDED while this fragment was paused but the
        // dialog stayed open.
        if (inputPanelState.getPanelStateLiveData().value == PanelState.HIDED && dialog?.isShowing == true) {
            super.dismiss()
        } else {
            updateSendBtnStatus()
        }
    }

    private val contentEtContainer: ChatEditText
        get() {
            // Looked up on every access rather than cached.
            return thisPanelView.findViewById(R.id.edittext_container)
        }

    private val contentEt: EditText
        get() = contentEtContainer.editText


    private val sendBtn: View
        get() {
            return thisPanelView.findViewById(R.id.fl_send_msg)
        }

    fun init() {
    }

    private val parentManager: FragmentManager?
        get() = parent?.childFragmentManager

    override fun show(showInputMethod: Boolean, duration: Int): AnimatorBuilder.AnimatorHandle? {
        sendBtnAlpha = 1.0f
        // With no parent fragment there is no manager, so nothing is shown and null is returned.
        val fm = parentManager

        if (fm != null) {
            val oldFragment = parentManager?.findFragmentByTag(TAG)
            // Returns early if a panel with the same tag is already attached, which prevents
            // adding a second one.
            if (oldFragment != null && oldFragment.isAdded) {
                return null
            }

            // showNow commits at once, so onViewCreated has run before this returns.
            this.showNow(fm, TAG)
        }
        return null
    }

    override fun hide(hideInputMethod: Boolean, duration: Int): AnimatorBuilder.AnimatorHandle? {
        // Dismisses only while attached to a manager.
        if (isAdded) this.dismiss()
        return null
    }

    // Drops trailing characters up to and including the space character.
    private fun getContent(): String {
        // Trailing characters at or below the space code, such as tabs and newlines, are removed
        // first, and inner newlines then become spaces, so "a\nb\n" yields "a b".
        return contentEt.text.toString().trimEnd { it <= ' ' }.replace("\n".toRegex(), " ")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        val activity = activity!!
        return InputDialog(activity, activity, R.style.ChatInputDialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling only records HIDED in the shared store, which other observers of the panel
        // state react to.
        inputPanelState.setPanelState(PanelState.HIDED)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chat_widget_input_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _thisPanelView = view
        initAction()
    }

    private fun initAction() {
        // Uses a safe call, so no key listener is set if the dialog is missing.
        dialog?.setOnKeyListener(this)
        // Restores the stored draft, so text typed before the panel closed reappears when it
        // reopens.
        contentEtContainer.setText(sendContent.getTitleLiveData().value ?: "")
        contentEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // postValue delivers later on the main thread, and quick successive edits may
                // coalesce so that only the last value is delivered.
                sendContent.getTitleLiveData().postValue(getContent())

                updateSendBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        contentEt.requestFocus()
        contentEtContainer.setTextChangeListener(this)

        sendBtn.setOnClickListener {
            // Checks run in order: NetworkUtils.b first, then the ban state, and only then is the
            // message sent.
            if (!NetworkUtils.b(context)) {
                UiConfig.getInstance().toast
                    .show(requireActivity(), resources.getString(R.string.chat_send_net_fail))
            } else {
                if (checkBanStatus()) {
                    UiConfig.getInstance().toast
                        .show(requireActivity(), resources.getString(R.string.chat_input_send_msg_ban))
                    // The panel also closes when sending is banned, and the click is logged with
                    // false.
                    inputPanelState.setPanelState(PanelState.HIDED)

                    ChatLog.reportCommentClick(SceneBaseFragment.appLog, false)

                } else {
                    // A disabled button receives no clicks, so an empty or blank draft never
                    // reaches this call.
                    sendMessageAction.onMessageText(getContent())
                    inputPanelState.setPanelState(PanelState.HIDED)


                    ChatMonitor.reportSendClick(getContent())

                    ChatLog.reportCommentClick(SceneBaseFragment.appLog, true)
                }

            }
        }
        // The observer is tied to the view lifecycle, so it stops once the view is destroyed.
        viewModel.getUserCount().observe(viewLifecycleOwner, Observer {
            updateAlpha(it)

        })

    }

    /**
     * Dims the send button unless the ban state is 0.
     */
    private fun updateAlpha(allCantChat: Int?) {
        // A null value is also not 0, so it dims the button too.
        if (allCantChat != 0) {
            sendBtnAlpha = 0.4f
            sendBtn.alpha = 0.4f
        } else {
            sendBtnAlpha = 1.0f
            sendBtn.alpha = 1.0f
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // The action is not checked, so both key-down and key-up set HIDED; returning true
        // consumes the key, so the dialog's own back-cancel and onCancel do not run.
        var result = (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
        if (result) {
            inputPanelState.setPanelState(PanelState.HIDED)
        }
        return result
    }

    override fun onInputTextChange(count: Int) {
        if (count > 0) {
            animShowSendBtn()
        } else {
            animHideSendBtn()
        }

        // With an inputLimit of 100, a count of 100 gives 0 ≤ 0 and shows the toast, which repeats
        // on every change while the count stays at or above the limit.
        if (contentEtContainer.inputLimit - count <= 0) {
            activity?.let {
                UiConfig.getInstance().toast.show(
                    it,
                    String.format(
                        it.getString(R.string.chat_input_over_limit),
                        contentEtContainer.inputLimit
                    )
                )
            }
        }
    }

    companion object {

        /**
         * Used both to add the panel and to detect an already attached one.
         */
        private const val TAG: String = "HalfInputPanel"

        class InputDialog(
            private val activity: FragmentActivity,
            context: Context,
            themeResId: Int
        ) : Dialog(context, themeResId) {
            override fun show() {
                val window = window
                if (window != null) {
                    // The window is shown without taking focus while the system UI flags are
                    // applied, and becomes focusable again afterwards so the edit text can receive
                    // input.
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    window.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                    )
                    window.setGravity(Gravity.BOTTOM)
                    super.show()
                    // Hides the status and navigation bars in sticky immersive mode on every
                    // manufacturer except the two named here.
                    if (!Build.MANUFACTURER.equals("vivo", ignoreCase = true) && !Build.MANUFACTURER.equals("oppo", ignoreCase = true)) {
                        window.decorView.systemUiVisibility = (
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

                    }
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                } else {
                    // Without a window, the dialog is shown with no layout or flag changes.
                    super.show()
                }
            }
        }
    }
}
