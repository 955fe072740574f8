/*
 * Runs the teacher side of a live classroom. It checks that the signed-in user is the room's
 * teacher, asks for the room to be finished on request, and reacts to the room closing or to an
 * audit notice. When the network drops or the server sends an auto-close hint, it shows an
 * interrupt dialog with a one-second countdown, and at zero it finishes and closes the room. All
 * exits end in tryFinishAndCloseRoom, which awaits the server, and realExit, which collects
 * summary data before calling the room callback and the base exit. State is shared through fields:
 * the last network readings, the dialog, the timer and the remaining milliseconds.
 */
package com.drariza.scene.teach.fragment.live

import android.app.Activity
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bytedance.common.utility.NetworkUtils
import com.drariza.scene.base.UiConfig
import com.drariza.scene.base.dialog.DialogCallback
import com.drariza.scene.base.dialog.DialogHost
import com.drariza.scene.base.extension.safeLaunch
import com.drariza.scene.base.extension.showDialogInFragment
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.network_monitor.NetworkMonitor
import com.drariza.scene.base.network_monitor.NetworkStatus
import com.drariza.scene.base.network_monitor.NetworkType
import com.drariza.scene.base.permission.PermissionHelper
import com.drariza.scene.base.toast.showError
import com.drariza.scene.teach.RoomCloseInfo
import com.drariza.scene.teach.TeachResources
import com.drariza.scene.teach.config.RoomConfig
import com.drariza.scene.teach.fragment.SceneClassroomFragment
import com.drariza.scene.teach.log.CloseRoomType
import com.drariza.scene.teach.log.TeachLog
import com.drariza.scene.teach.template.SceneTemplateContainer
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.room.module.RoomCloseState
import edu.drariza.common.AuditInfo
import edu.drariza.common.AutoCloseRoomHintInfo
import edu.drariza.common.FsmCloseRoomType
import edu.drariza.common.RoomInfo
import edu.drariza.room.FinishAndCloseRoomResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine

open class LiveTeacherSceneClassroomFragment(containerProvider: SceneTemplateContainer) : SceneClassroomFragment(
    containerProvider
) {
    
    /**
     * Last status from NetworkMonitor, stored after each status change is handled, so the next
     * network-type change is judged together with this value.
     */
    private var lastNetworkStatus: NetworkStatus? = null
    
    /**
     * Last type from NetworkMonitor, kept for the same reason as lastNetworkStatus. While both are
     * null, isNetWorkValid treats the network as usable.
     */
    private var lastNetworkType: NetworkType? = null
    
    /**
     * Rebuilt by showInterruptTipDialog whenever it is not already showing. It is dismissed by
     * handleRoomStatusClosed before exit.
     */
    private var interruptTipDialog: DialogFragment? = null
    
    /**
     * The countdown's Timer. startCountdownTip, the final tick and the dialog callback's
     * onRightClick cancel it and set it to null, and onDestroyView cancels it.
     */
    private var countdownTimer: Timer? = null
    
    /**
     * Set by the interrupt dialog callback's onLeftClick so that a second left-click event does
     * not start another countdown. onRightClick clears it.
     */
    private var isCounting: Boolean = false
    
    /**
     * Milliseconds left in the countdown. CountdownTask lowers it by 1000 each tick, and
     * generateCloseReason reads it to decide whether a reason is returned.
     */
    private var countdownTime: Long = 0L
    
    /**
     * Text placed before and after the highlighted time in the countdown tip. It is read from the
     * ClassroomConfig2 context when the fragment is constructed, not when it is attached.
     */
    private val segmentStart: String = ClassroomConfig2.instance.context.resources.getString(TeachResources.StringIds.classroom_tip_segment_start)

    private val segmentEnd: String = ClassroomConfig2.instance.context.resources.getString(TeachResources.StringIds.classroom_tip_segment_end)

    private val timeoutTip: String = ClassroomConfig2.instance.context.resources.getString(TeachResources.StringIds.classroom_time_out_tip)

    /**
     * Cancels the timer before the view goes away, so no further CountdownTask runs are scheduled
     * against a dead view lifecycle.
     */
    override fun onDestroyView() {
        countdownTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * True only while the interrupt dialog exists and its underlying dialog reports that it is
     * showing.
     */
    private fun showInterruptTipDialogIng(): Boolean {
        return interruptTipDialog?.getDialog()?.isShowing == true
    }

    /**
     * Adds two bus events to the base subscriptions. A finish-room event goes through
     * handleExitRoomEvent, which asks for confirmation. A camera switch is passed to the room
     * callback only when room info is already loaded.
     */
    override fun subscribeEvents() {
        super.subscribeEvents()
        subscribeEvent("event_finish_room") {
            TeachLog.i(" subscribeEvent - event_finish_room")
            handleExitRoomEvent(false)
        }
        subscribeEvent("event_on_switch_camera_call_back") { data ->
            val isOpenFrontCamera = data.getBoolean("isOpenFrontCamera", false)
            TeachLog.i(" subscribeEvent - switchCamera isOpenFrontCamera=$isOpenFrontCamera")
            viewModel.roomInfo.value?.let {
                RoomConfig.getRoomCallback()?.onRoomStateChanged(it, isOpenFrontCamera)
            }
        }
    }

    /**
     * Both an auto-close hint from the view model and any network change can open the interrupt
     * dialog. All three observers are tied to the view lifecycle.
     */
    private fun observeRoomInterruptStatus() {
        viewModel.autoCloseRoomHint.observe(
            viewLifecycleOwner,
            object : Observer<AutoCloseRoomHintInfo> {
                override fun onChanged(info: AutoCloseRoomHintInfo?) {
                    // Uses the server's timeout only when the hint carries one. A hint without
                    // timeout_ms is ignored here.
                    if (info?.timeout_ms != null) {
                        val longValue = info.timeout_ms.toLong()
                        TeachLog.i("autoCloseRoomHintInfo showInterruptTipDialog")
                        showInterruptTipDialog(longValue)
                    }
                }
            }
        )

        NetworkMonitor.status.observe(
            viewLifecycleOwner,
            object : Observer<NetworkStatus> {
                // The check runs before lastNetworkStatus is updated. The new status is therefore
                // combined with the stored type, and the stored status is not used in this call.
                override fun onChanged(status: NetworkStatus?) {
                    updateInterruptDialogStatus(status = status)
                    lastNetworkStatus = status
                }
            }
        )

        NetworkMonitor.networkType.observe(
            viewLifecycleOwner,
            object : Observer<NetworkType> {
                override fun onChanged(type: NetworkType?) {
                    updateInterruptDialogStatus(type = type)
                    lastNetworkType = type
                }
            }
        )
    }

    /**
     * Asks for audio and camera permission only when the helper reports that none was requested
     * yet. With no context, the let yields null, null == false is false, and nothing is requested.
     */
    override fun checkPermission() {
        val permissionHelper = PermissionHelper
        if (context?.let {
                permissionHelper.wasPermissionRequested(
                    it
                )
            } == false) {
            TeachLog.i("checkPermission")
            permissionHelper.requestAudioCameraPermissions(this)
        }
    }

    /**
     * Order matters. The base states are observed first, the teacher check can exit at once, and
     * only then are the close, audit and network observers added.
     */
    override fun observeStates() {
        super.observeStates()
        verifyUserLegal()
        // Only a Close state is acted on. Other room states are ignored by this fragment.
        viewModel.roomStatus.observe(viewLifecycleOwner, object : Observer<RoomCloseState> {
            override fun onChanged(roomStatus: RoomCloseState?) {
                if (roomStatus is RoomCloseState.Close) {
                    handleRoomStatusClosed(roomStatus)
                }
            }
        })
        viewModel.auditInfo.observe(viewLifecycleOwner, AuditInfoObserver(this))
        observeRoomInterruptStatus()
    }

    /**
     * A confirm dialog: the left button keeps the class running, and the right button finishes the
     * live class through FinishLiveClickListener.
     */
    private fun showCloseRoomDialog() {
        TeachLog.i("showCloseRoomDialog")
        context?.let { ctx ->
            showDialogInFragment(
                DialogHost.DialogBuilder(ctx, themeManager)
                    .setTitle(getString(TeachResources.StringIds.close_during_classroom_hint))
                    .setLeftText(getString(TeachResources.StringIds.think_again))
                    .setRightText(getString(TeachResources.StringIds.finish_live))
                    .setRightListener(FinishLiveClickListener(this@LiveTeacherSceneClassroomFragment))
                    .setLeftListener(CancelCloseRoomClickListener())
                    .create(),
                "close_room_dialog"
            )
        }
    }

    private fun verifyUserLegal() {
        // The check runs only if room info is already loaded. If it arrives later, no teacher
        // check is made here.
        viewModel.roomManager.roomInfoLiveData.value?.let { roomInfo: RoomInfo ->
            if (ClassroomConfig2.instance
                    .accountInfo.userId.invoke() != roomInfo.teacher_id
            ) {
                UiConfig.getInstance().toast
                    .show(
                        requireActivity() as Activity,
                        resources.getString(TeachResources.StringIds.enter_error_of_clientType)
                    )
                TeachLog.i("verifyUserLegal onExit callBack roomInfo=" + roomInfo)
                RoomConfig.getRoomCallback()?.onRoomClosed(
                    RoomCloseInfo(
                        roomInfo,
                        false
                    )
                )
                // Calls the base realExit directly, skipping this class's override. So no summary
                // fetch or second onRoomClosed call happens; the callback above has already been
                // sent with false.
                super.realExit(true, CloseRoomType.INITIATIVE_CLOSE)
            }
        }
    }

    /**
     * Whether or not the exit is forced, the teacher is always asked to confirm before the room is
     * finished.
     */
    override fun handleExitRoomEvent(isForced: Boolean) {
        showCloseRoomDialog()
    }

    /**
     * Formats milliseconds as minutes and seconds in UTC, so the local time zone cannot shift it.
     * For example, 300000 gives 05:00 and 65000 gives 01:05. Negative input is clamped to 00:00.
     * Only the minute field is shown, so 3660000 also gives 01:00.
     */
    internal fun generateTime(timeMillis: Long): String {
        val date = Date(timeMillis.coerceAtLeast(0L))
        val dateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(date)
    }

    /**
     * Returns a reason only once the countdown has reached zero. It fills timeoutTip with whole
     * minutes, so 300000 gives 5 and 90000 gives 1. While time is left it returns null.
     */
    fun generateCloseReason(timeMillis: Long): String? {
        return if (countdownTime <= 0) {
            String.format(
                timeoutTip,
                timeMillis / 60000
            )
        } else null
    }

    /**
     * Builds segmentStart + s + segmentEnd and colours the time text. indexOf finds the first
     * occurrence, so if segmentStart already contains s, that earlier copy is the one coloured.
     */
    internal fun generateCountdownTip(s: String): SpannableString {
        val tip = segmentStart + s + segmentEnd
        val spannable: SpannableString = SpannableString(tip)
        val color: Int = resources.getColor(TeachResources.ClassroomDialogAction.countdown_highlight)
        val highlightStart: Int = tip.indexOf(s)
        spannable.setSpan(
            ForegroundColorSpan(color),
            highlightStart,
            highlightStart + s.length,
            0
        )
        return spannable
    }

    /**
     * Called for each Close state. It does nothing while an exit is already in progress, which
     * avoids a second summary fetch and callback.
     */
    private fun handleRoomStatusClosed(roomStatus: RoomCloseState.Close) {
        TeachLog.i("handleRoomStatusClosed roomStatus = $roomStatus")
        if (isRealExisting) {
            return
        }
        // An audit close that has tips text shows the audit dialog, and the exit runs only when
        // its button is pressed, tagged ILLEGAL_CLOSE. An audit close with empty tips falls
        // through to the plain exit below.
        if (roomStatus.closeInfo?.close_room_type == FsmCloseRoomType.FsmCloseRoomTypeAudit
            && !roomStatus.closeInfo?.tips.isNullOrEmpty()
        ) {
            TeachLog.i("showCqcDialog roomStatus.closeInfo?.tips = " + roomStatus.closeInfo?.tips)
            showCqcDialog(
                getString(TeachResources.StringIds.classroom_cqc_illegal_title),
                getString(TeachResources.StringIds.cqc_dialog_confirm),
                roomStatus.closeInfo?.tips!!,
                "CqcTeacherInterupt"
            ) {
                realExit(closeRoomType = CloseRoomType.ILLEGAL_CLOSE)
            }
            TeachLog.logViolationPop(SceneBaseFragment.appLog)
            return
        }
        // The interrupt dialog is closed so that it is not left over the screen during the exit.
        if (this.showInterruptTipDialogIng()) {
            if (interruptTipDialog != null) {
                interruptTipDialog!!.dismiss()
            }
        }
        realExit()
    }

    /**
     * The default of 300000 ms is used when the dialog is opened by a network change. An
     * auto-close hint passes the server's timeout instead.
     */
    private fun showInterruptTipDialog(timeout: Long = 300000L) {
        TeachLog.i(
            "showInterruptTipDialog isShowing=" + interruptTipDialog?.getDialog()
                ?.isShowing() + ",timeout=" + timeout
        )
        // Returns early so that a second trigger while the dialog is visible neither rebuilds it
        // nor restarts anything.
        if (this.interruptTipDialog != null && interruptTipDialog?.getDialog()
                ?.isShowing() == true
        ) {
            return
        }
        context?.let { ctx ->
            val dialogBuilder = DialogHost.DialogBuilder(ctx, themeManager)
                .setTitle(resources.getString(TeachResources.StringIds.interrupt_classroom_tip))
                .setDescription(generateCountdownTip(generateTime(timeout)))
                .setShown(false)
                .setOutsideCancelable(false)
                .setLeftText(resources.getString(TeachResources.StringIds.close_classroom))
                .setRightText(resources.getString(TeachResources.StringIds.continue_classroom))
                .setLeftListener(
                    InterruptTipLeftClickListener(
                        this@LiveTeacherSceneClassroomFragment,
                        timeout
                    )
                )
                .setRightListener(object : DialogHost.DialogButtonListener {
                    override fun onClick(dialog: DialogHost) {
                        // Judged with the stored network readings. When the network is usable, the
                        // server's auto-close is cancelled and dialog.show() is called; otherwise
                        // only a retry toast appears.
                        if (isNetWorkValid()) {
                            TeachLog.i("interruptTipDialog RightClick unregisterAutoCloseRoom")
                            viewModel?.unregisterAutoCloseRoom()
                            dialog.show()
                        } else {
                            TeachLog.i(
                                "interruptTipDialog RightClick displayToast=" +
                                        getString(TeachResources.StringIds.network_error_tip)
                            )
                            UiConfig.getInstance().toast
                                .show(
                                    requireActivity() as Activity,
                                    getString(TeachResources.StringIds.network_error_retry_tip)
                                )
                        }
                        // Logged on every right-button press, whether or not the network check
                        // passed.
                        TeachLog.logUnexpectedPop(SceneBaseFragment.appLog, "confirm")
                    }
                })
                .setCallback(object : DialogCallback {
                    // This callback is where the countdown starts, writing into the dialog's
                    // titleView. isCounting stops a repeat event from restarting the timer and
                    // resetting the remaining time.
                    override fun onLeftClick(dialog: DialogHost) {
                        if (isCounting) {
                            return
                        }
                        TeachLog.i("onDialogShown timeout = " + timeout)
                        startCountdownTip(timeout, dialog.titleView)
                        isCounting = true
                    }

                    // Stops the countdown and clears isCounting, so the next onLeftClick starts
                    // from the full timeout again.
                    override fun onRightClick(dialog: DialogHost) {
                        TeachLog.i("onDialogHidden timeout = $timeout")
                        countdownTimer?.cancel()
                        countdownTimer = null
                        isCounting = false
                    }
                })
            this.interruptTipDialog = dialogBuilder.create()
        }
        // The dialog is handed to the fragment manager only when it is not already added, which
        // avoids adding the same instance twice.
        if (interruptTipDialog == null || !interruptTipDialog!!.isAdded) {
            showDialogInFragment(
                this.interruptTipDialog!!,
                "interruptTipDialog"
            )
        }
    }

    /**
     * Shows each audit warning with a got-it button. Only after that button is pressed is the
     * AuditInfo passed to the room callback, together with the current room info if it is loaded.
     */
    private class AuditInfoObserver constructor(
            private val fragment: LiveTeacherSceneClassroomFragment
        ) : Observer<AuditInfo> {
            override fun onChanged(o: AuditInfo) {
                val liveTeacherSceneClassroomFragment = fragment
                val auditInfo = o
                TeachLog.i("showCqcDialog auditInfo=" + auditInfo.tea_warn_tips)
                liveTeacherSceneClassroomFragment.showCqcDialog(
                    liveTeacherSceneClassroomFragment.getString(TeachResources.StringIds.classroom_cqc_illegal_title),
                    liveTeacherSceneClassroomFragment.getString(TeachResources.StringIds.cqc_dialog_got_it),
                    auditInfo.tea_warn_tips,
                    "CqcTeacherWarn"
                ) {
                    liveTeacherSceneClassroomFragment.viewModel.roomInfo.value?.let { roomInfo ->
                        TeachLog.i(
                            "onReceiveCQC roomInfo =" + roomInfo + ",auditInfo=" + auditInfo.tea_warn_tips
                        )
                        RoomConfig.getRoomCallback()?.onAuditInfo(roomInfo, auditInfo)
                    }
                }
            }

    }

    /**
     * The defaults let callers change one reading and keep the other stored one. For example, type
     * WIFI with status DISCONNECTED is invalid, and two nulls are valid.
     */
    private fun isNetWorkValid(type: NetworkType? = lastNetworkType, status: NetworkStatus? = lastNetworkStatus): Boolean {
        return type != NetworkType.UNAVAILABLE && type != NetworkType.UNKNOWN && status != NetworkStatus.DISCONNECTED && status != NetworkStatus.UNKNOWN
    }

    /**
     * Any running timer is cancelled first, so only one CountdownTask ever lowers countdownTime.
     * The first tick comes one second after the start.
     */
    private fun startCountdownTip(countdownTime: Long, view: TextView?) {
        TeachLog.i("startCountdownTip timeout = $countdownTime")
        this.countdownTime = countdownTime
        countdownTimer?.cancel()
        countdownTimer = null
        countdownTimer = Timer()
        countdownTimer?.scheduleAtFixedRate(CountdownTask(this, view, countdownTime), 1000L, 1000L)
    }

    /**
     * An unusable network opens the interrupt dialog with the default five minutes. A usable one
     * asks the view model to cancel the server auto-close, which happens on every valid change.
     */
    private fun updateInterruptDialogStatus(type: NetworkType? = lastNetworkType, status: NetworkStatus? = lastNetworkStatus) {
        if (!isNetWorkValid(type, status)) {
            TeachLog.i("updateInterruptDialogStatus showInterruptTipDialog type=$type,status=$status")
            showInterruptTipDialog()
        } else {
            viewModel.unregisterAutoCloseRoom()
            TeachLog.i("updateInterruptDialogStatus unregisterAutoCloseRoom type=$type,status=$status")
        }
    }

    /**
     * isRealExisting blocks re-entry while the summary request is pending. If room info is null,
     * nothing happens and the flag stays unset.
     */
    override fun realExit(isRoomClosed: Boolean, closeRoomType: CloseRoomType) {
        if (isRealExisting) {
            return
        }
        TeachLog.i("realExit isRoomClosed = " + isRoomClosed)
        viewModel.roomInfo.value?.let { roomInfo ->
            isRealExisting = true

            // Built before the request. The success callback fills summaryInfo in, so the close
            // callback sees the summary whenever it arrived.
            var roomCloseInfo: RoomCloseInfo =
                RoomCloseInfo(
                    roomInfo, true, live_time = getTotalLiveTime(
                        roomInfo
                    )
                )
            // Takes three callbacks. The first stores the summary and the second shows the error.
            // The third notifies the room callback and then runs the base exit.
            viewModel.getRoomMgetParams({ summaryInfo ->
                roomCloseInfo.summaryInfo = summaryInfo
            }, {
                TeachLog.e("getRoomMgetParams onError = $it")
                showError(
                    requireActivity() as Activity,
                    it
                )
            }, {
                val closeReason = roomCloseInfo.room_info?.close_reason
                TeachLog.i("onExit callback roomCloseInfo= $roomCloseInfo")
                RoomConfig.getRoomCallback()?.onRoomClosed(roomCloseInfo)
                // Cleared before the base exit, so a later close event can start a new exit.
                isRealExisting = false
                TeachLog.logEndTeacher(
                    SceneBaseFragment.appLog,
                    closeReason,
                    closeRoomType
                )
                // The base exit always gets true here, whatever isRoomClosed was passed in.
                super.realExit(true, closeRoomType)
            })
        }
    }

    /**
     * Turns the view model's callback call into a suspend result: true after the server confirms,
     * false after an error toast. A null reason is sent as an empty string.
     */
    suspend fun tryFinishAndCloseRoom(closeReason: String? = null, closeRoomType: CloseRoomType = CloseRoomType.INITIATIVE_CLOSE): Boolean = suspendCancellableCoroutine { continuation ->
        TeachLog.i("tryFinishAndCloseRoom closeReason=$closeReason")
        viewModel.finishAndCloseRoom(closeReason.orEmpty(), { response: FinishAndCloseRoomResponse? ->
            TeachLog.i("tryFinishAndCloseRoom onSuccess, FinishAndCloseRoomResponse = $response")
            // The caller is resumed with true before realExit starts the summary fetch. The exit
            // is therefore not finished when the call returns.
            continuation.resume(true)
            realExit(closeRoomType = closeRoomType)
        }, { error: Throwable ->
            TeachLog.e("finishAndCloseRoom  error =$error")
            UiConfig.getInstance().toast.show(requireActivity() as Activity, resources.getString(TeachResources.StringIds.service_not_response))
            continuation.resume(false)
        })
    }

    /**
     * The "think again" button only logs the cancel choice and calls dialog.show(). The room is
     * left running.
     */
    private class CancelCloseRoomClickListener : DialogHost.DialogButtonListener {
        override fun onClick(dialog: DialogHost) {
            TeachLog.i("showCloseRoomDialog onClick finish live")
            TeachLog
                .logFinishPop(SceneBaseFragment.appLog, "cancel")
            dialog.show()
        }


    }

    // Ticks once a second on the main thread and closes the room when the countdown runs out.
    private class CountdownTask(private val fragment: LiveTeacherSceneClassroomFragment, private val view: TextView?, private val timeout: Long) : TimerTask() {
        /**
         * A TimerTask runs on the Timer's own thread, so each tick moves its work onto the main
         * dispatcher through the view lifecycle scope.
         */
        override fun run() {
            val viewLifecycleOwner = fragment.viewLifecycleOwner
            ((viewLifecycleOwner?.lifecycleScope)?.safeLaunch(Dispatchers.Main.immediate) {
                // With a 300000 ms timeout there are 300 ticks, each lowering the time by 1000.
                // The text shows 04:59 after the first tick and 00:00 on the last.
                fragment.countdownTime = fragment.countdownTime - 1000
                view?.text = fragment.generateCountdownTip(fragment.generateTime(fragment.countdownTime))
                // At zero the timer is stopped before the close request. The close then runs in
                // the fragment's own lifecycle scope rather than the view's.
                if (fragment.countdownTime <= 0) {
                    fragment.countdownTimer?.cancel()
                    fragment.countdownTimer = null
                    TeachLog.i("startCountdownTip countdownTime <= 0")
                    fragment.lifecycleScope.safeLaunch {
                        // countdownTime is zero or below here, so the reason is the timeout text
                        // filled with the original timeout in minutes.
                        val s = fragment.generateCloseReason(timeout)
                        fragment.tryFinishAndCloseRoom(s, CloseRoomType.IUNEXPECTED_CLOSE)
                    }
                }
            })
        }
    }

    /**
     * Launched in the fragment's lifecycle scope because tryFinishAndCloseRoom suspends until the
     * server answers. The press is logged as confirm first.
     */
    private class FinishLiveClickListener(private val fragment: LiveTeacherSceneClassroomFragment) : DialogHost.DialogButtonListener {
        override fun onClick(dialog: DialogHost) {
            TeachLog.i("showCloseRoomDialog onClick finish live")
            fragment.lifecycleScope.safeLaunch {
                TeachLog
                    .logFinishPop(SceneBaseFragment.appLog, "confirm")
                fragment.tryFinishAndCloseRoom(null, CloseRoomType.INITIATIVE_CLOSE)
            }
        }
    }

    /**
     * The close-classroom button in the interrupt dialog. It asks the server to finish the room
     * only when NetworkUtils reports a connection, and calls dialog.show() only if the server
     * confirms.
     */
    private class InterruptTipLeftClickListener(private val fragment: LiveTeacherSceneClassroomFragment, private val timeout: Long) : DialogHost.DialogButtonListener {
        override fun onClick(dialog: DialogHost) {
            if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                UiConfig.getInstance().toast
                    .show(
                        fragment.requireActivity() as Activity,
                        fragment.resources.getString(TeachResources.StringIds.network_error_retry_tip)
                    )
                TeachLog.i(
                    "interruptTipDialog LeftClick displayToast=" +
                            fragment.resources.getString(TeachResources.StringIds.network_error_retry_tip)
                )
            } else {
                TeachLog.i("interruptTipDialog LeftClick tryFinishAndCloseRoom")
                fragment.lifecycleScope.safeLaunch {
                    if (fragment.tryFinishAndCloseRoom()) {
                        dialog.show()
                    }
                }
            }
            // Logged as cancel on every press, whether or not the network was available.
            TeachLog.logUnexpectedPop(SceneBaseFragment.appLog, "cancel")
        }
    }
}
