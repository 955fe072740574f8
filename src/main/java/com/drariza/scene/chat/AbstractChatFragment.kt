/*
 * Hosts a chat screen that binds a chat list panel and an input-bar text view to one
 * ChatViewModel, blocks input while the ban mask is nonzero, and lifts the bottom chat area when
 * the soft keyboard appears. The keyboard listener is registered in onResume and removed in
 * onPause, which also cancels running animations and lowers the area if it is still raised. A
 * click on the input bar only toggles the view model's panel state, and the panel-state observer
 * then shows or hides the ChatInputPanel dialog. showKeyboardHeight records how far the area is
 * raised and is shared by the move and resize animations.
 */
package com.drariza.scene.chat

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.common.utility.UIUtils
import com.drariza.scene.base.UiConfig
import com.drariza.scene.base.fragment.SceneComponentFragment
import com.drariza.scene.base.widget.AnimatorBuilder
import com.drariza.scene.base.widget.animate
import com.drariza.scene.chat.utils.KeyboardListener
import com.drariza.scene.chat.utils.KeyboardVisibilityDetector
import com.drariza.scene.chat.view.chatInput.ChatInputPanel
import com.drariza.scene.chat.view.chatList.ChatListPanel
import com.drariza.scene.chat.viewmodel.ChatViewModel
import com.edu.classroom.base.utils.DeviceUtils2
import com.edu.classroom.base.utils.DisplayUtils
import com.edu.classroom.im.api.ChatFunction
import com.edu.classroom.im.api.ChatLogger
import com.edu.classroom.im.api.ChatMonitor
import com.edu.classroom.im.api.ChatManager
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import edu.drariza.common.ErrNo

/**
 * A null layoutId falls back to R.layout.fragment_chat; subclasses decide through
 * enableSendMessage whether the input bar is offered at all.
 */
abstract class AbstractChatFragment @JvmOverloads constructor(layoutId: Int? = null) : SceneComponentFragment(layoutId
        ?: R.layout.fragment_chat) {

    /**
     * Starts at 0, so the first click passes clickEnable's 500 ms check.
     */
    private var lastClickTime: Long = 0
    protected val viewModel: ChatViewModel by lazy {
        createViewModel(ChatViewModel::class.java)
    }

    /**
     * Built on first access, which can be the hide() call in onPause if the panel was never shown.
     */
    private val inputPanel: ChatInputPanel by lazy {
        val panel = ChatInputPanel(viewModel)
        panel.parent = this
        panel
    }
    /**
     * Cleared after the first handleOVPanelMoveAnim call on every device, but only read on Vivo or
     * Oppo devices.
     */
    private var firstShowInputPanelForOV = true
    /**
     * Lazy because it needs the activity window, so it is first created in onResume.
     */
    private val softKeyBoardHelper: KeyboardVisibilityDetector by lazy {
        KeyboardVisibilityDetector(requireActivity().window.decorView)
    }
    private val softKeyBoardStateListener = object : KeyboardListener {
        override fun onKeyboardShown(keyboardHeightPx: Int) {
            animMovePanel(true, keyboardHeightPx)
        }

        override fun onKeyboardHidden(keyboardHeightPx: Int) {
            animMovePanel(false, keyboardHeightPx)
        }

        override fun onKeyboardHeightChanged(lastHeightPx: Int, curHeightPx: Int) {
            animPanelDiff(lastHeightPx, curHeightPx)
        }

    }
    /**
     * 0 means the bottom area is not raised; animMovePanel sets it and animPanelDiff only updates
     * it while it is nonzero.
     */
    private var showKeyboardHeight: Int = 0
    private var diffAnim: AnimatorBuilder.AnimatorHandle? = null
    private var moveAnim: AnimatorBuilder.AnimatorHandle? = null

    override fun lateInitView() {
        super.lateInitView()
        initPanel()
    }

    override fun observeStates() {
        super.observeStates()
        initObserver()
    }

    override fun onResume() {
        super.onResume()
        softKeyBoardHelper.addListener(softKeyBoardStateListener)
    }

    override fun onPause() {
        super.onPause()
        // The listener is removed first, so no hidden callback will arrive; the lowering animation
        // is started by hand below with the recorded height.
        softKeyBoardHelper.removeListener(softKeyBoardStateListener)
        diffAnim?.cancel()
        moveAnim?.cancel()
        inputPanel.hide()
        if (showKeyboardHeight > 0) {
            animMovePanel(false, showKeyboardHeight)
        }
    }

    /**
     * Debounce example: with lastClickTime 1000, a click at 1300 returns false and keeps 1000,
     * while a click at 1600 returns true and stores 1600.
     */
    private fun clickEnable(): Boolean {
        if (System.currentTimeMillis() - lastClickTime < 500) return false
        lastClickTime = System.currentTimeMillis()
        return true
    }

    private fun checkBanStatus(): Boolean {
        // Elvis binds tighter than !=, so a null mask counts as 0 and the result is true only for
        // a nonzero ban mask.
        return viewModel.getUserCount().value ?: 0 != 0
    }

    /**
     * 判断聊天list是不是在底部
     */
    private fun checkListAlignBottom(): Boolean {
        // Adds the view's on-screen top y to its height and accepts a gap under 100 dp: on a 2000
        // px screen at density 2, top 1500 and height 400 leave 100 px, below 200 px, so it
        // returns true.
        val location = IntArray(2)
        view!!.findViewById<FrameLayout>(R.id.chat_bottom_view)?.getLocationOnScreen(location)
        val y = location[1]

        val bottomY = y + view!!.findViewById<FrameLayout>(R.id.chat_bottom_view).height
        return DisplayUtils.getScreenHeight(requireContext()) - bottomY < dip2px(100)
    }


    private fun initObserver() {
        with(viewModel) {
            // A null response has a null err_no, which is not SUCCESS, so it falls to the default
            // failure text.
            getPostResponse().observe(viewLifecycleOwner, {
                ChatLogger.i("AbstractChatFragment messageResp - resp.err_no - ${it?.err_no}")
                if (it?.err_no == ErrNo.CHAT_CONTENT_CENSOR) {
                    UiConfig.getInstance().toast.show(requireActivity(), resources.getString(R.string.chat_send_denied_cqc))
                } else if (it?.err_no != ErrNo.SUCCESS) {
                    UiConfig.getInstance().toast.show(requireActivity(), it?.err_tips ?: resources.getString(R.string.chat_send_fail_default))
                }
            })
            // A showing dialog is closed only for HIDED; any other state is ignored while it
            // shows, and SHOWN opens it when it is not showing.
            getPanelStateLiveData().observe(viewLifecycleOwner, {
                ChatLogger.d("AbstractChatFragment - textInputPanelState - _state - $it")
                inputPanel?.getDialog()?.let { dialog ->
                    if (dialog.isShowing && it == PanelState.HIDED) {
                        inputPanel?.hide(true)
                        handleOVPanelMoveAnim(false)
                        return@observe
                    }
                }
                if (inputPanel?.getDialog()?.isShowing == true) return@observe
                if (it == PanelState.SHOWN) {
                    inputPanel?.show(true)
                    handleOVPanelMoveAnim(true)
                }
            })
            // Any nonzero mask dims the bar to 0.4 alpha and swaps in the banned hint; 0 restores
            // both.
            getUserCount().observe(viewLifecycleOwner, {
                ChatLogger.i("AbstractChatFragment - banStatus - $it")
                if (it != 0) {
                    view!!.findViewById<TextView>(R.id.tv_input_bar).alpha = 0.4f
                    view!!.findViewById<TextView>(R.id.tv_input_bar).text = context?.resources?.getString(R.string.chat_input_banned_hint)
                } else {
                    view!!.findViewById<TextView>(R.id.tv_input_bar).alpha = 1f
                    view!!.findViewById<TextView>(R.id.tv_input_bar).text = context?.resources?.getString(R.string.chat_input_hint)
                }
            })
        }
    }


    private fun initPanel() {
        view!!.findViewById<ChatListPanel>(R.id.chatList).bindViewModel(viewModel)
        val params = view!!.findViewById<FrameLayout>(R.id.chat_bottom_view).layoutParams as FrameLayout.LayoutParams
        // The 48 dp bottom margin leaves room for the input bar; INVISIBLE hides the bar but keeps
        // its layout space.
        if (enableSendMessage()) {
            view!!.findViewById<TextView>(R.id.tv_input_bar).visibility = View.VISIBLE
            params.bottomMargin = dip2px(LIST_BOTTOM_MARGIN).toInt()
        } else {
            view!!.findViewById<TextView>(R.id.tv_input_bar).visibility = View.INVISIBLE
            params.bottomMargin = 0
        }
        view!!.findViewById<FrameLayout>(R.id.chat_bottom_view).layoutParams = params
        // A banned click still gets reported to ChatMonitor before it returns, and only SHOWN and
        // HIDED toggle; a null or other state does nothing.
        view!!.findViewById<TextView>(R.id.tv_input_bar).setOnClickListener {
            if (!clickEnable()) return@setOnClickListener
            val hasPermission = !checkBanStatus()
            if (!hasPermission) {
                showBanToast()
            }
            ChatMonitor.reportFunctionClick(ChatFunction.INPUT, hasPermission)
            if (!hasPermission) return@setOnClickListener
            when (viewModel.getPanelStateLiveData()?.value) {
                PanelState.SHOWN -> {
                    viewModel.setPanelState(PanelState.HIDED)
                }
                PanelState.HIDED -> {
                    viewModel?.setPanelState(PanelState.SHOWN)
                }
                else -> {}
            }
        }
    }

    abstract fun enableSendMessage(): Boolean

    private fun showBanToast() {
        // A null mask falls back to ChatManager.BAN_NOTHING; masks 8 or 2 pick the room text,
        // otherwise 4 picks the user text.
        val currentBansStatus = viewModel.getUserCount()?.value
                ?: ChatManager.BAN_NOTHING
        val toastRes =
                if (ChatManager.matchesMask(currentBansStatus, 8) || ChatManager.matchesMask(currentBansStatus, 2))
                    R.string.chat_ban_toast_room
                else if (ChatManager.matchesMask(currentBansStatus, 4))
                    R.string.chat_ban_toast_user
                else
                    R.string.chat_ban_toast_default
        ChatLogger.i("AbstractChatFragment showBanToast -currentBansStatus=$currentBansStatus - toastRes= ${resources.getString(toastRes)}")
        // The text is always logged, but the toast appears only for a nonzero mask.
        if (currentBansStatus != 0)
            UiConfig.getInstance().toast.show(requireActivity(), resources.getString(toastRes))
    }

    internal fun dip2px(dip: Int): Float {
        return UIUtils.dip2Px(requireContext(), dip.toFloat())
    }

    /**
     * On Vivo or Oppo devices the panel is moved with the detector's stored keyboard height,
     * skipping the first call.
     */
    private fun handleOVPanelMoveAnim(shown: Boolean) {
        if (DeviceUtils2.isVivoOrOppo()) {
            if (!firstShowInputPanelForOV) {
                animMovePanel(shown, softKeyBoardHelper.getKeyboardHeight())
            }
        }
        firstShowInputPanelForOV = false
    }

    /**
     * Runs only while the area is raised; at density 2, a height change from 800 to 900 px
     * animates translationY from -760 to -860 over 100 ms.
     */
    private fun animPanelDiff(lastHeightPx: Int, curHeightPx: Int) {
        if (lastHeightPx == curHeightPx) return
        if (showKeyboardHeight == 0) return
        showKeyboardHeight = curHeightPx
        diffAnim?.cancel()
        diffAnim = animate {
            addAnimation {
                targets = listOf(view!!.findViewById<FrameLayout>(R.id.chat_bottom_view))
                animateTranslationY(-lastHeightPx + dip2px(LIST_HEIGHT_MARGIN), -curHeightPx.toFloat() + dip2px(LIST_HEIGHT_MARGIN))
            }
            setDuration(100)
            setInterpolator(PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1f))
        }
        diffAnim?.start()
    }

    /**
     * Raising is skipped unless checkListAlignBottom holds; lowering is never skipped.
     */
    private fun animMovePanel(moveUp: Boolean, keyboardHeightPx: Int) {
        if (moveUp && !checkListAlignBottom()) {
            return
        }
        showKeyboardHeight = if (moveUp) keyboardHeightPx else 0
        moveAnim?.cancel()
        // Translation and height run together for 300 ms; at density 2 with an 800 px keyboard,
        // translationY goes from 0 to -760 while height shrinks from 440 to 280 px, and lowering
        // reverses both.
        moveAnim = animate {
            addTogether {
                addAnimation {
                    targets = listOf(view!!.findViewById<FrameLayout>(R.id.chat_bottom_view))
                    if (moveUp) {
                        animateTranslationY(0f, -keyboardHeightPx.toFloat() + dip2px(LIST_HEIGHT_MARGIN))
                    } else {
                        animateTranslationY(-keyboardHeightPx.toFloat() + dip2px(LIST_HEIGHT_MARGIN), 0f)
                    }
                    duration = 300
                    interpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1f)
                }
                addAnimation {
                    targets = listOf(view!!.findViewById<FrameLayout>(R.id.chat_bottom_view))
                    if (moveUp) {
                        animateHeight(dip2px(LIST_MAX_HEIGHT), dip2px(LIST_MIN_HEIGHT))
                    } else {
                        animateHeight(dip2px(LIST_MIN_HEIGHT), dip2px(LIST_MAX_HEIGHT))
                    }
                    duration = 300
                    interpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1f)
                }
            }
        }
        moveAnim?.start()
        // Lowering also hides the input panel right after the animation starts.
        if (!moveUp) {
            inputPanel?.hide()
        }
    }

    /**
     * All sizes are in dp and are converted through dip2px.
     */
    companion object {
        private const val LIST_MIN_HEIGHT = 140
        private const val LIST_MAX_HEIGHT = 220
        private const val LIST_HEIGHT_MARGIN = 20
        private const val LIST_BOTTOM_MARGIN = 48
        private const val TAG = "AbstractChatFragment"
    }
}
