/*
 * Builds the teacher's interactive controls (a mute-all-chat toggle, a camera-switch button and a
 * share button) on top of InteractiveViewModel. Mute state arrives through three LiveData streams
 * watched in observeStates. Each update redraws the mute icon and rebinds its click listener, so
 * the listener always holds the latest state. Whether the mute confirmation dialog may appear is
 * decided in onAttach, before any view exists, from shared preferences under the keys uid_set and
 * last_room_id. Camera switches are throttled by a flag that a delayed task resets; that task is
 * posted under a token, and onDestroyView cancels it.
 */
package com.drariza.scene.teach.component.interactive

import android.content.Context
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.drariza.scene.base.UiConfig
import com.drariza.scene.base.click.setUnShakeOnClickListener
import com.drariza.scene.base.dialog.DialogHost
import com.drariza.scene.base.extension.showDialogInFragment
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.fragment.SceneComponentFragment
import com.drariza.scene.base.preference.PreferenceHelper
import com.drariza.scene.base.utils.MainThreadDispatcher
import com.drariza.scene.teach.R
import com.drariza.scene.teach.log.TeachLog
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.im.api.ChatManager

class InteractiveTeacherFragment : SceneComponentFragment(R.layout.interactive_teacher) {

    /**
     * Set to false in onAttach when this user was already prompted in the current room, and again
     * after the dialog is shown once, so later mute taps call muteRoom directly.
     */
    private var shouldShowMuteChatDialog = true
    private val viewModel by lazy { createViewModel(InteractiveViewModel::class.java) }
    /**
     * Stays false for switchCameraInterval milliseconds after each accepted tap, and taps in that
     * window are dropped.
     */
    private var shouldSwitchCamera = true
    private val switchCameraInterval = 500L
    /**
     * Key used to post the flag-reset task and to cancel it in onDestroyView.
     */
    private val switchCameraToken = "switchCameraToken"

    override fun onDestroyView() {
        super.onDestroyView()
        MainThreadDispatcher.cancel(switchCameraToken)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initMuteDialogSettings()
    }

    override fun observeStates() {
        viewModel.banStatus.observe(viewLifecycleOwner, Observer {
            // The room counts as muted only when ChatManager.matchesMask reports the status
            // against mask 2.
            val isMute = ChatManager.matchesMask(it, 2)
            updateMuteChatStatus(isMute)
        })

        viewModel.muteResult.observe(viewLifecycleOwner, Observer {
            // On failure only a toast is shown, and the icon keeps its last known state.
            if (it.not()) {
                UiConfig.getInstance().toast.show(requireActivity(), getString(R.string.mute_chat_failure))
            } else {
                updateMuteChatStatus(true)
            }
        })

        viewModel.unmuteResult.observe(viewLifecycleOwner, Observer {
            if (it.not()) {
                UiConfig.getInstance().toast.show(requireActivity(), getString(R.string.unmute_chat_failure))
            } else {
                updateMuteChatStatus(false)
            }
        })
    }

    override fun lateInitView() {
        // If the layout lacks this view, findViewById returns null and no listener is attached.
        view!!.findViewById<LottieAnimationView>(R.id.switchCameraView)?.apply {
            setUnShakeOnClickListener {
                switchCameraWithLimitedFrequency()
            }
        }

        view!!.findViewById<ImageView>(R.id.shareButton)?.apply {
            setUnShakeOnClickListener {
                viewModel.shareRoom()
                TeachLog.logShareClick(appLog)
            }
        }
    }

    //------------------- private methods --------------------------

    // 换房间后清空已提示过的用户集合，同一房间内每个用户只弹一次禁言确认框
    private fun initMuteDialogSettings() {
        // Example: the stored last_room_id is A and uid_set is {u1}, and now appId is B for user
        // u1. The set is cleared, B is stored, u1 is missing, so u1 is added and the dialog stays
        // enabled. The next attach with B and u1 finds u1 and disables the dialog.
        val roomId = ClassroomConfig2.instance.appId
        val uid = ClassroomConfig2.instance.accountInfo.userId()
        if (roomId != getLastRoomId()) {
            clearUidSet()
        }
        updateLastRoomId()
        val uidSet = getUidSet()
        if (uidSet != null && uidSet.contains(uid)) {
            shouldShowMuteChatDialog = false
        } else {
            // A new set is written because SharedPreferences forbids changing the set returned by
            // getStringSet.
            val newUidSet = mutableSetOf<String>()
            if (uidSet != null) {
                newUidSet.addAll(uidSet)
            }
            newUidSet.add(uid)
            updateUidSet(newUidSet)
        }
    }

    private fun updateMuteChatStatus(isMute: Boolean) {
        updateMuteChatIcon(isMute)
        // Called again on every state change, so this replaces the old listener with one that
        // captures the current isMute.
        val muteChatIcon = view!!.findViewById<ImageView>(R.id.muteChatIcon) ?: return
        muteChatIcon.setUnShakeOnClickListener {
            TeachLog.logForbiddenClick(appLog)
            if (isMute) {
                viewModel.unmuteRoom()
            } else {
                // The flag is cleared as soon as the dialog is shown, whichever button is pressed
                // later, so the next tap mutes without asking.
                if (shouldShowMuteChatDialog) {
                    showMuteDialog()
                    shouldShowMuteChatDialog = false
                } else {
                    viewModel.muteRoom()
                }
            }
        }
    }

    private fun getUidSet(): MutableSet<String>? {
        // Gives an empty set when nothing has been stored yet.
        return PreferenceHelper.preferences(ClassroomConfig2.instance.context)
            .getStringSet("uid_set", setOf())
    }

    private fun getLastRoomId(): String? {
        // Gives the default when no room has been recorded yet, so the first attach clears
        // uid_set.
        return PreferenceHelper.preferences(ClassroomConfig2.instance.context)
            .getString("last_room_id", "")
    }

    private fun updateUidSet(uidSet: Set<String>) {
        PreferenceHelper.editor(ClassroomConfig2.instance.context)
            .putStringSet("uid_set", uidSet)
            .apply()
    }

    private fun clearUidSet() {
        PreferenceHelper.editor(ClassroomConfig2.instance.context)
            .putStringSet("uid_set", setOf())
            .apply()
    }

    private fun updateLastRoomId() {
        val roomId = ClassroomConfig2.instance.appId
        PreferenceHelper.editor(ClassroomConfig2.instance.context)
            .putString("last_room_id", roomId)
            .apply()
    }

    private fun showMuteDialog() {
        // Only the right (confirm) button calls muteRoom, and both buttons log which one was
        // chosen.
        val takeShelfBuilder = DialogHost.DialogBuilder(requireContext(), themeManager)
        takeShelfBuilder.setLeftText(resources.getString(R.string.mute_chat_dialog_cancel))
        takeShelfBuilder.setRightText(resources.getString(R.string.mute_chat_dialog_confirm))
        takeShelfBuilder.setRightColor(R.color.mute_chat_dialog_confirm_color)
        takeShelfBuilder.setRightListener(object : DialogHost.DialogButtonListener {
            override fun onClick(dialog: DialogHost) {
                TeachLog.logForbiddenPop(appLog, "confirm")
                viewModel.muteRoom()
                dialog.show()
            }
        })
        takeShelfBuilder.setLeftListener(CancelDialogListener())
        takeShelfBuilder.setTitle(resources.getString(R.string.mute_chat_dialog_title))
        takeShelfBuilder.setDescription(resources.getString(R.string.mute_chat_dialog_description))
        showDialogInFragment(takeShelfBuilder.create())
    }

    private fun updateMuteChatIcon(isMute: Boolean) {
        view!!.findViewById<ImageView>(R.id.muteChatIcon)?.setImageResource(
            if (isMute) R.drawable.mute_chat_on else R.drawable.mute_chat_off
        )
    }

    private fun switchCamera() {
        // Logs the tap before asking for the switch, then plays the button's Lottie animation if
        // the view is present.
        TeachLog.logTurnClick(appLog)
        requestSwitchCamera()
        view!!.findViewById<LottieAnimationView>(R.id.switchCameraView)?.let {
            it.playAnimation()
        }
    }

    private fun switchCameraWithLimitedFrequency() {
        // Example with an interval of 500 ms: a tap at 0 ms switches, one at 300 ms is ignored,
        // and one at 600 ms switches again.
        TeachLog.i("switchCameraWithLimitedFrequency shouldSwitchCamera = $shouldSwitchCamera")
        if (!shouldSwitchCamera) {
            return
        }
        shouldSwitchCamera = false
        switchCamera()
        // The reset runs on the main thread after the interval, unless onDestroyView cancels it
        // first.
        MainThreadDispatcher.postDelayed(switchCameraToken, switchCameraInterval) {
            shouldSwitchCamera = true
        }
    }

    //------------------- inner class --------------------------

    class CancelDialogListener : DialogHost.DialogButtonListener {
        /**
         * A nested class has no reference to the fragment, so it logs through the static
         * SceneBaseFragment.appLog.
         */
        override fun onClick(dialog: DialogHost) {
            TeachLog.logForbiddenPop(SceneBaseFragment.appLog, "cancel")
            dialog.show()
        }
    }
}
