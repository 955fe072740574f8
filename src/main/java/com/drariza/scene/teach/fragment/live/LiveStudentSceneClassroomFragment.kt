/*
 * Student-side live classroom fragment that turns exit-room events and room close-state changes
 * into logging, RoomConfig room callbacks and a call to realExit. Exit events go to
 * handleExitRoomEvent, and roomStatus updates go to RoomStatusObserver. For a Close state, the
 * observer either shows a kick-out warning first (device kick-out) or goes straight to
 * handleRoomStatusClosed. A normal close fetches summary data before reporting RoomCloseInfo and
 * exiting. A device kick-out reports onKickedOut and exits at once. A voluntary exit while the
 * room is Paused is first confirmed with a give-up/keep-going dialog.
 */
package com.drariza.scene.teach.fragment.live

import androidx.lifecycle.Observer
import com.drariza.scene.base.dialog.DialogCallback
import com.drariza.scene.base.dialog.DialogHost
import com.drariza.scene.base.extension.showDialogInFragment
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.toast.showError
import com.drariza.scene.teach.R
import com.drariza.scene.teach.RoomCloseInfo
import com.drariza.scene.teach.config.RoomConfig
import com.drariza.scene.teach.fragment.SceneClassroomFragment
import com.drariza.scene.teach.log.CloseRoomType
import com.drariza.scene.teach.log.TeachLog
import com.drariza.scene.teach.template.SceneTemplateContainer
import com.edu.classroom.room.module.CloseType
import com.edu.classroom.room.module.RoomCloseState
import edu.drariza.common.KickOutType

/**
 * 直播 学生房间页
 */
open class LiveStudentSceneClassroomFragment(containerProvider: SceneTemplateContainer) :
    SceneClassroomFragment(containerProvider) {

    /**
     * Super runs first so the base subscriptions stay in place; the bundle flag chooses between an
     * immediate exit and the Paused-state confirmation path.
     */
    override fun subscribeEvents() {
        super.subscribeEvents()
        subscribeEvent("event_exit_room") { data ->
            handleExitRoomEvent(data.getBoolean("bundle_exit_room_immediately"))
        }
    }

    override fun observeStates() {
        super.observeStates()
        // Bound to viewLifecycleOwner, so LiveData stops delivering once the view is destroyed;
        // the handlers rely on requireContext and requireActivity.
        viewModel.roomStatus.observe(viewLifecycleOwner, RoomStatusObserver(this))
    }

    override fun checkPermission() {
        // 学生不要申请音视频权限
    }

    private inner class RoomStatusObserver(
        private val fragment: LiveStudentSceneClassroomFragment
    ) : Observer<RoomCloseState> {
        override fun onChanged(value: RoomCloseState) {
            onRoomStatusChanged(value)
        }

        fun onRoomStatusChanged(
            roomStatus: RoomCloseState,
        ) {
            // Only Close states act; any other RoomCloseState is ignored. For a device kick-out,
            // close handling runs only after the dialog's confirm button is pressed.
            if (roomStatus is RoomCloseState.Close) {
                if (roomStatus.closeType == CloseType.KickOutTypeByDevice) {
                    // 账号被踢
                    fragment.showKickOutDialog {
                        fragment.handleRoomStatusClosed(roomStatus)
                    }
                } else {
                    fragment.handleRoomStatusClosed(roomStatus)
                }
            }
        }
    }

    /**
     * Blocks stacking kick-out dialogs when repeated Close updates arrive; it is set before the
     * dialog is built and cleared only in onRightClick.
     */
    private var isStuKickOutDialogShowing = false

    private fun showKickOutDialog(onConfirm: () -> Unit) {
        if (isStuKickOutDialogShowing) {
            return
        }
        isStuKickOutDialogShowing = true
        (DialogHost.DialogBuilder(requireContext(), themeManager))
            .setTitle(resources.getString(R.string.classroom_warn))
            .setLeftText(resources.getString(R.string.classroom_kickout_confirm))
            .setLeftColor(R.color.kickout_confirm_text)
            .setLeftListener(KickOutConfirmListener(onConfirm))
            .setCallback(object : DialogCallback {
                override fun onLeftClick(dialog: DialogHost) {

                }

                override fun onRightClick(dialog: DialogHost) {
                    isStuKickOutDialogShowing = false
                }

            })
            .setDescription(resources.getString(R.string.kickout_by_devices))
            .create()?.apply {
                // create() may return null, in which case nothing is shown and the flag stays set.
                show(childFragmentManager, "kickout_hint")
            }
    }

    /**
     * Runs the supplied action when the dialog's left (kick-out confirm) button is clicked.
     */
    class KickOutConfirmListener(
        private val onConfirm: () -> Unit,
    ) : DialogHost.DialogButtonListener {
        override fun onClick(dialog: DialogHost) {
            dialog.show()
            onConfirm()
        }
    }

    private fun handleRoomStatusClosed(roomStatus: RoomCloseState.Close) {
        // Without room info there is nothing to report, so neither a callback nor realExit runs.
        val info = viewModel.roomInfo?.value ?: return
        TeachLog.i("handleRoomStatusClosed roomStatus=" + roomStatus.closeType + ",info=" + roomStatus.closeInfo)
        // A device kick-out skips the summary fetch and reports onKickedOut rather than
        // onRoomClosed.
        if (roomStatus.closeType == CloseType.KickOutTypeByDevice) {
            // 被踢了
            RoomConfig.getRoomCallback()?.onKickedOut(info, KickOutType.KickOutTypeByDevice)
            realExit(true)
            return
        }
        var roomCloseInfo: RoomCloseInfo? = null
        // Live time is computed once, before the fetch, and stored with the close info.
        val liveTime = getTotalLiveTime(info)
        roomCloseInfo = RoomCloseInfo(info, true, null, liveTime)
        // Success stores the fetched data as summaryInfo, failure shows the error, and the last
        // lambda reports and exits; the report carries summaryInfo only if the success lambda has
        // run before it.
        viewModel.getRoomMgetParams(
            { data ->
                roomCloseInfo.summaryInfo = data
            },
            { exception ->
                TeachLog.e("getRoomMgetParams onError $exception")
                showError(requireActivity(), exception)
            },
            {
                TeachLog.i("onExit roomCloseInfo= $roomCloseInfo")
                // close_reason from the room info goes into the end-of-class log together with the
                // close state.
                val reason = roomCloseInfo?.room_info?.close_reason
                TeachLog.logEndStudent(SceneBaseFragment.appLog, reason, roomStatus)
                RoomConfig.getRoomCallback()?.onRoomClosed(roomCloseInfo)
                realExit(true)
            })
    }

    /**
     * Only non-immediate exits report onRoomClosed here, with exitImmediately=false. The close
     * handlers above pass true because they have already made their own callback call.
     */
    override fun realExit(exitImmediately: Boolean, closeRoomType: CloseRoomType) {
        if (!exitImmediately) {
            viewModel.roomInfo?.value?.let {
                TeachLog.i("onExit callback, roomInfo=$it")
                RoomConfig.getRoomCallback()?.onRoomClosed(RoomCloseInfo(it, exitImmediately))
            }
        }
        super.realExit(exitImmediately, closeRoomType)
    }

    override fun handleExitRoomEvent(exitImmediately: Boolean) {
        TeachLog.i("handleExitRoomEvent exitImmediately =$exitImmediately,roomStatus=${viewModel.roomStatus.value} ")
        // Example: Paused with exitImmediately=false shows the confirm dialog; Paused with true,
        // or any other status, exits straight away.
        if (viewModel.roomStatus.value == RoomCloseState.Paused && !exitImmediately) {
            // 正常退出，弹框
            showCloseRoomDialog()
        } else {
            realExit()
        }
    }

    private fun showCloseRoomDialog() {
        TeachLog.i("showCloseRoomDialog")
        // The dialog appears only while a context is attached; otherwise nothing happens.
        context?.let {
            showDialogInFragment(
                (DialogHost.DialogBuilder(it, themeManager))
                    .setTitle(getString(R.string.leave_during_classroom_hint))
                    .setLeftText(getString(R.string.give_up))
                    .setRightText(getString(R.string.keep_going))
                    .setLeftListener(object : DialogHost.DialogButtonListener {
                        override fun onClick(dialog: DialogHost) {
                            TeachLog.i("showCloseRoomDialog onClick give_up")
                            // Give up leaves the room; the popup log records this choice as
                            // cancel.
                            realExit()
                            TeachLog.logQuitPopup(SceneBaseFragment.appLog, viewModel.roomInfo.value?.teacher_id, viewModel.roomInfo.value?.teacher_name, "cancel")
                            dialog.show()
                        }
                    })
                    .setRightListener(object : DialogHost.DialogButtonListener {
                        override fun onClick(dialog: DialogHost) {
                            TeachLog.i("showCloseRoomDialog onClick continue")
                            // Keep going triggers no exit; the popup log records it as confirm.
                            TeachLog.logQuitPopup(SceneBaseFragment.appLog, viewModel.roomInfo.value?.teacher_id, viewModel.roomInfo.value?.teacher_name, "confirm")
                            dialog.show()
                        }

                    })
                    .create(),
                "close_room_dialog"
            )
        }
    }
}
