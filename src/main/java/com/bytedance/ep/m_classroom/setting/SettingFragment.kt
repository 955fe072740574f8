/*
 * Shows the classroom settings slide-bar dialog, which holds the microphone, camera and
 * eye-protection switches and entries for common questions, feedback, reporting and renaming. In
 * onAttach, Dagger-style injection fills the lateinit fields, and the view models are created from
 * those factories on first use. onViewCreated runs five steps in a fixed order. It sets the
 * initial switch states, sets which rows are visible, binds the user name, attaches the listeners,
 * and then observes the user state. Switch changes go through permission checks before the view
 * model's mute calls. The isCheckedByUser flag separates real taps from switch changes made while
 * syncing to the observed state.
 */
package com.bytedance.ep.m_classroom.setting

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.basebusiness.utils.requestPermissions
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.compete_mic.CompeteMicController
import com.bytedance.ep.m_classroom.compete_mic.events.CompeteMicEvents
import com.bytedance.ep.m_classroom.compete_mic.utils.MicLogHelper
import com.bytedance.ep.m_classroom.dialog.AlertDialogFragment
import com.bytedance.ep.m_classroom.dialog.SlideBarDialogFragment
import com.bytedance.ep.m_classroom.feedback.ClassroomFeedbackFragment
import com.bytedance.ep.m_classroom.feedback.ClassroomQAFragment
import com.bytedance.ep.m_classroom.scene.ClassType
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apireport.ReportResponse
import com.bytedance.ep.rpc_idl.rpc.ReportApiService
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.PermissionChecker
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.v
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.LinkType
import com.edu.classroom.base.utils.removeChildFragment
import com.edu.classroom.user.api.RoomUserController
import com.edu.classroom.user.api.StudentListController
import com.edu.classroom.user.api.isMicPushEnabled
import javax.inject.Inject
import javax.inject.Named

/**
 * The class-type string and the compete-mic link type decide which rows appear, and the lateinit
 * fields must be injected before onViewCreated runs.
 */
class SettingFragment : SlideBarDialogFragment(
    R.layout.ad
) {

    companion object {
        /**
         * Request codes matched in onRequestPermissionsResult, one for audio and one for video.
         */
        private const val PERMISSION_AUDIO_CODE = 101
        private const val PERMISSION_VIDEO_CODE = 102
        /**
         * Tags under which the QA and feedback dialogs are added to the parent fragment manager,
         * so a second tap finds the first instance and does not open another.
         */
        const val QA_FRAGMENT_TAG = "qa_fragment"
        const val FEEDBACK_FRAGMENT_TAG = "feedback_fragment"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<SettingViewModel>

    @Inject
    lateinit var micViewModelFactory: ViewModelFactory<CompeteMicController>

    @Inject
    @Named
    lateinit var roomId: String

    @Inject
    @Named
    lateinit var lessonId: String

    @Inject
    @Named
    lateinit var classType: String

    @Inject
    lateinit var userInfoManager: StudentListController

    /**
     * Held as a Lazy so the factory is read only on first access, after onAttach has injected it.
     */
    private val viewModelDelegate = lazy {
        ViewModelProvider(this, viewModelFactory)[SettingViewModel::class.java]
    }

    private val micViewModelDelegate = lazy {
        ViewModelProvider(this, micViewModelFactory)[CompeteMicController::class.java]
    }

    private val micViewModel by micViewModelDelegate

    /**
     * Updated only by the small-class state observer. When true and the user turns the switch on
     * while holding the runtime permission, the listener shows a forbidden toast.
     */
    private var isVideoForbidden = false

    private var isAudioForbidden = false

    // Time of the last camera switch change, used to ignore presses that follow it too closely
    private var lastSwitchCameraTs = 0L

    // 是否是用户手动点击的开关切换
    private var isCheckedByUser = true

    private val competeMicActionListener = object : CompeteMicEvents {
        override fun showCompeteMic(type: LinkType) {
            // The passed type is ignored. The camera row appears only when the view model's own
            // linkType is AUDIO_VIDEO. The view lookup is null-safe because the event can arrive
            // after the view is gone.
            if (micViewModel.linkType == LinkType.AUDIO_VIDEO) {
                view?.findViewById<TextView>(R.id.gD)?.visibility = View.VISIBLE
                view?.findViewById<SwitchCompat>(R.id.fd)?.visibility = View.VISIBLE
            }
        }

        override fun dismissCompeteMic() {
            view?.findViewById<TextView>(R.id.gD)?.visibility = View.GONE
            view?.findViewById<SwitchCompat>(R.id.fd)?.visibility = View.GONE
        }
    }

    private val viewModel by viewModelDelegate

    /**
     * Resolved once without synchronization on first use and passed as extra parameters to every
     * log event and to ModifyUserNameManager.
     */
    private val paramsDelegate = lazy(LazyThreadSafetyMode.NONE) {
        ComponentFinder
            .find(CommonParamsProvider::class.java, this)
            .getCommonParams()
    }

    private val params by paramsDelegate

    private var modifyUserNameManager: ModifyUserNameManager ?= null

    override fun onDestroyView() {
        // Removing the listener here pairs with the add in initLiveData, so link-state events stop
        // touching this fragment's views after they are destroyed.
        modifyUserNameManager?.clear()
        micViewModel.linkState.listeners.remove(competeMicActionListener)
        super.onDestroyView()
    }

    private fun bindUserName() {
        val accountService = ServiceManager.getService(IAccountService::class.java)
        // If there is no current user, the text is set to null.
        view?.findViewById<TextView>(R.id.gT)?.text = accountService.getCurUser()?.userName
    }

    private fun initData() {
        // This runs before initListener, so setting the initial state does not fire the
        // eye-protection listener and does not call changeEyeProtectionModeState.
        requireView().findViewById<SwitchCompat>(R.id.fe).isChecked =
            EyeProtectionManager.isEyeProtectionActivated()
    }

    private fun isSelfLinking(): Boolean {
        // Returns false when there is no compete-mic view.
        return micViewModel.competeMicView?.isSelfLinking() ?: false
    }

    private fun logAdviceClick() {
        LogEvent.EventBuilder
            .obtain("advice_click")
            .addAll(params)
            .flush()
    }

    private fun logModifyNameClick() {
        LogEvent.EventBuilder
            .obtain("epclass_modify_name")
            .addAll(params)
            .flush()
    }

    private fun logQuestionClick() {
        LogEvent.EventBuilder
            .obtain("common_question_click")
            .addAll(params)
            .flush()
    }

    private fun logReportClick() {
        LogEvent.EventBuilder
            .obtain("epclass_complain_click")
            .addAll(params)
            .flush()
    }

    private fun showFeedbackFragment() {
        // Flushing pending transactions lets findFragmentByTag see a dialog committed by an
        // earlier tap, so rapid double taps open only one dialog.
        parentFragmentManager.executePendingTransactions()
        if (parentFragmentManager.findFragmentByTag(FEEDBACK_FRAGMENT_TAG) != null) {
            return
        }
        ClassroomFeedbackFragment()
            .show(parentFragmentManager, FEEDBACK_FRAGMENT_TAG)
    }

    private fun showQAFragment() {
        parentFragmentManager.executePendingTransactions()
        if (parentFragmentManager.findFragmentByTag(QA_FRAGMENT_TAG) != null) {
            return
        }
        ClassroomQAFragment()
            .show(parentFragmentManager, QA_FRAGMENT_TAG)
    }

    private fun showReportDialog() {
        // Returns without doing anything once the fragment is detached and has no context.
        val context = context ?: return
        parentFragmentManager.executePendingTransactions()
        if (parentFragmentManager.findFragmentByTag("report_fragment") != null) {
            return
        }
        AlertDialogFragment.createReportDialog(context,
            {
                ToastUtils.showToastResourceDefault(it.context, R.string.bC)
                requestReport()
                logReportPopupClick("confirm")
                it.dismissAllowingStateLoss()
            },
            {
                logReportPopupClick("cancel")
                it.dismissAllowingStateLoss()
            })
            .show(parentFragmentManager, "report_fragment")
    }

    private fun initLiveData() {
        // Small classes read forbidden flags and the mic and camera switch states from the user
        // state. Other classes sync only the camera switch, push the current runtime permissions,
        // and react to compete-mic events.
        if (classType == ClassType.Small.type) {
            userInfoManager.observeState().observe(viewLifecycleOwner) {
                // Audio is forbidden when mic push is not enabled. A null microphoneState counts
                // as not forbidden.
                isAudioForbidden = it.microphoneState?.let { state ->
                    !state.isMicPushEnabled
                } ?: false
                isVideoForbidden = it.cameraState?.enable_push_video?.not() ?: false
                // Cleared around the programmatic isChecked writes so the checked listeners treat
                // them as state sync. For the camera, this means no setSelfMuted call and no log.
                isCheckedByUser = false
                // The mic switch is on only when microphone_open is true and has_auth is true. A
                // null has_auth counts as false, so open with null auth gives off.
                requireView().findViewById<SwitchCompat>(R.id.ff).isChecked =
                    it.microphoneState?.microphone_open == true && (it.microphoneState?.has_auth
                        ?: false)
                requireView().findViewById<SwitchCompat>(R.id.fd).isChecked =
                    it.cameraState?.camera_open == true && (it.cameraState?.has_auth ?: false)
                isCheckedByUser = true
            }
        } else {
            userInfoManager.observeState().observe(viewLifecycleOwner) {
                isCheckedByUser = false
                requireView().findViewById<SwitchCompat>(R.id.fd).isChecked =
                    it.cameraState?.camera_open == true && hasCameraPermission(requireContext()) && (it.cameraState?.has_auth
                        ?: false)
                (userInfoManager as RoomUserController).updateCameraPermission(
                    hasCameraPermission(
                        requireContext()
                    )
                )
                (userInfoManager as RoomUserController).updateAudioPermission(
                    hasMicPermission(
                        requireContext()
                    )
                )
                isCheckedByUser = true
            }
            micViewModel.linkState.listeners.add(competeMicActionListener)
        }
    }

    private fun requestReport() {
        // With no room id, nothing is sent. A non-numeric id makes toLong throw
        // NumberFormatException.
        if (roomId.isEmpty()) return
        ApiServiceFactory.createService(ReportApiService::class.java)
            .report(1, roomId.toLong()).enqueue(ReportCallback())
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.gt).setOnClickListener {
            showQAFragment()
            logQuestionClick()
            // The settings dialog closes after opening the QA dialog. The report entry below keeps
            // it open.
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.fL).setOnClickListener {
            showFeedbackFragment()
            logAdviceClick()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.gy).setOnClickListener {
            showReportDialog()
            logReportClick()
        }
        requireView().findViewById<TextView>(R.id.ge).setOnClickListener {

            // Created once on first tap and reused afterwards. It gets the application context and
            // the parent fragment manager, and onDestroyView clears it.
            if (modifyUserNameManager == null) {
                modifyUserNameManager = ModifyUserNameManager(
                    context = AppHolder.applicationContext,
                    fragmentManager = parentFragmentManager,
                    lessonId = lessonId,
                    sceneType = 1,
                    extras = params
                )
            }
            modifyUserNameManager?.showInputDialog()
            logModifyNameClick()
            removeChildFragment(this)
        }

        requireView().findViewById<SwitchCompat>(R.id.ff).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                requireView().findViewById<SwitchCompat>(R.id.ff).isChecked =
                    requireView().findViewById<SwitchCompat>(R.id.ff).isChecked
            }
            false
        }

        requireView().findViewById<SwitchCompat>(R.id.ff).setOnCheckedChangeListener { _, isChecked ->
            val context = this.context ?: return@setOnCheckedChangeListener
            val hasMicPermission = hasMicPermission(context)
            // The toast appears only for a user-driven turn-on with permission held while audio is
            // forbidden. The change itself still goes ahead below.
            val isForbidden = isAudioForbidden && isChecked && hasMicPermission && isCheckedByUser
            if (isForbidden) {
                ToastUtils.showToastResourceWithView(context, R.string.ai, view)
            }
            if (isChecked) {
                if (hasMicPermission) {
                    (userInfoManager as RoomUserController).updateAudioPermission(true)
                    // The view model receives the inverse of the switch state. Turning the switch
                    // on calls setSelfUnmuted(false).
                    viewModel.setSelfUnmuted(!isChecked)
                    logMicrophoneClick(isChecked)
                } else {
                    // Without permission, the switch is set back to off before the request. The
                    // permission callbacks later pass that off state to micChecked.
                    requireView().findViewById<SwitchCompat>(R.id.ff).isChecked = !isChecked
                    requireAudioPermission(context)
                }
            } else {
                viewModel.setSelfUnmuted(!isChecked)
                logMicrophoneClick(isChecked)
            }
        }

        requireView().findViewById<SwitchCompat>(R.id.fd).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && System.currentTimeMillis() - lastSwitchCameraTs < 200) {
                return@setOnTouchListener true
            }
            if (event.action == MotionEvent.ACTION_UP) {
                requireView().findViewById<SwitchCompat>(R.id.fd).isChecked =
                    requireView().findViewById<SwitchCompat>(R.id.fd).isChecked
            }
            false
        }

        requireView().findViewById<SwitchCompat>(R.id.fd).setOnCheckedChangeListener { view, isChecked ->
            lastSwitchCameraTs = System.currentTimeMillis()
            val context = this.context ?: return@setOnCheckedChangeListener
            val hasCameraPermission = hasCameraPermission(context)
            val isForbidden =
                isVideoForbidden && isChecked && hasCameraPermission && isCheckedByUser
            if (isForbidden) {
                ToastUtils.showToastResourceDefault(context, R.string.ah)
            }
            if (isChecked) {
                if (hasCameraPermission) {
                    (userInfoManager as RoomUserController).updateCameraPermission(true)
                    // Unlike the mic listener, the camera listener calls the view model and logs
                    // only for user-driven changes. Sync changes from the observer leave the mute
                    // state alone.
                    if (isCheckedByUser) {
                        viewModel.setSelfMuted(!isChecked)
                        logCameraClick(isChecked)
                    }
                } else {
                    // Reverts to off and asks for CAMERA. cameraChecked later restores the switch
                    // from this off state.
                    requireView().findViewById<SwitchCompat>(R.id.fd).isChecked = !isChecked
                    requireCameraPermission(context)
                }
            } else {
                if (isCheckedByUser) {
                    viewModel.setSelfMuted(!isChecked)
                    logCameraClick(isChecked)
                    // Logs whether the user was in a self link when turning the camera off from
                    // settings.
                    MicLogHelper.logEvent(
                        if (isSelfLinking()) "on_camera_setting" else "not_camera_setting",
                        params
                    )
                }
            }
        }

        requireView().findViewById<SwitchCompat>(R.id.fe).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                requireView().findViewById<SwitchCompat>(R.id.fe).isChecked =
                    requireView().findViewById<SwitchCompat>(R.id.fe).isChecked
            }
            false
        }

        requireView().findViewById<SwitchCompat>(R.id.fe).setOnCheckedChangeListener { button, checked ->
            viewModel.changeEyeProtectionModeState(checked, this)
            logEyeProtectionModeClick(checked)
        }
    }

    private fun initView() {
        // Small classes always show the mic and camera rows. Otherwise the mic row is hidden, and
        // the camera row needs a non-empty current user id and an AUDIO_VIDEO link type.
        val isSmallClass = classType == ClassType.Small.type
        if (isSmallClass) {
            requireView().findViewById<TextView>(R.id.gF).isVisible = true
            requireView().findViewById<SwitchCompat>(R.id.ff).isVisible = true

            requireView().findViewById<TextView>(R.id.gD).isVisible = true
            requireView().findViewById<SwitchCompat>(R.id.fd).isVisible = true
        } else {
            requireView().findViewById<TextView>(R.id.gF).isVisible = false
            requireView().findViewById<SwitchCompat>(R.id.ff).isVisible = false

            if (micViewModel.getCurrentUserId()
                    .isNotEmpty() && micViewModel.linkType == LinkType.AUDIO_VIDEO
            ) {
                requireView().findViewById<TextView>(R.id.gD).isVisible = true
                requireView().findViewById<SwitchCompat>(R.id.fd).isVisible = true
            } else {
                requireView().findViewById<TextView>(R.id.gD).isVisible = false
                requireView().findViewById<SwitchCompat>(R.id.fd).isVisible = false
            }
        }

        // isEyeProtectionEnabled controls whether the row appears, while initData uses
        // isEyeProtectionActivated for the switch state.
        if (EyeProtectionManager.isEyeProtectionEnabled()) {
            requireView().findViewById<TextView>(R.id.gE).isVisible = true
            requireView().findViewById<SwitchCompat>(R.id.fe).isVisible = true
        } else {
            requireView().findViewById<TextView>(R.id.gE).isVisible = false
            requireView().findViewById<SwitchCompat>(R.id.fe).isVisible = false
        }
    }

    /**
     * Takes the switch state seen after it was reverted and flips it. With isChecked false, it
     * turns the switch on, calls setSelfMuted(false) and logs "on".
     */
    private fun cameraChecked(isChecked: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.fd).isChecked = !isChecked
        viewModel.setSelfMuted(isChecked)
        logCameraClick(!isChecked)
    }

    private fun hasCameraPermission(context: Context): Boolean {
        return PermissionChecker.hasPermissions(context, Manifest.permission.CAMERA)
    }

    private fun hasMicPermission(context: Context): Boolean {
        return PermissionChecker.hasPermissions(context, Manifest.permission.RECORD_AUDIO)
    }

    private fun logCameraClick(isChecked: Boolean) {
        LogEvent.EventBuilder
            .obtain("epclass_on_off_camera")
            .addString("status", if (isChecked) "on" else "off")
            .addAll(params)
            .flush()
    }

    private fun logEyeProtectionModeClick(isChecked: Boolean) {
        LogEvent.EventBuilder
            .obtain("epclass_eye_protect_click")
            .addString("to_status", if (isChecked) "open" else "close")
            .addAll(params)
            .flush()
    }

    private fun logMicrophoneClick(isChecked: Boolean) {
        LogEvent.EventBuilder
            .obtain("epclass_on_off_microphone")
            .addString("status", if (isChecked) "on" else "off")
            .addAll(params)
            .flush()
    }

    private fun logReportPopupClick(clickName: String) {
        LogEvent.EventBuilder
            .obtain("epclass_complain_popup_click")
            .addString("position", clickName)
            .addAll(params)
            .flush()
    }

    /**
     * Mirror of cameraChecked for the mic. An off state passed in turns the switch on, calls
     * setSelfUnmuted(false) and logs "on".
     */
    private fun micChecked(isChecked: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.ff).isChecked = !isChecked
        viewModel.setSelfUnmuted(isChecked)
        logMicrophoneClick(!isChecked)
    }

    /**
     * Also asks for MODIFY_AUDIO_SETTINGS. A grant, whether from onChecked's result or a clicked
     * onGrant, restores the switch through micChecked. A denial only records false on the
     * controller.
     */
    private fun requireAudioPermission(context: Context) {
        requestPermissions(
            requireActivity(),
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS),
            onChecked = {
                (userInfoManager as RoomUserController).updateAudioPermission(it)
                micChecked(requireView().findViewById<SwitchCompat>(R.id.ff).isChecked)
            }, onGrant = { clicked, _ ->
                if (clicked) {
                    (userInfoManager as RoomUserController).updateAudioPermission(true)
                    // Reads the switch state at callback time, which is the off state set before
                    // the request.
                    micChecked(requireView().findViewById<SwitchCompat>(R.id.ff).isChecked)
                } else {
                    (userInfoManager as RoomUserController).updateAudioPermission(false)
                }
            }, onDenied = {
                (userInfoManager as RoomUserController).updateAudioPermission(false)
            })
    }

    /**
     * Same flow as the audio request, but for CAMERA alone, with the result applied through
     * cameraChecked.
     */
    private fun requireCameraPermission(context: Context) {
        requestPermissions(
            requireActivity(),
            arrayOf(Manifest.permission.CAMERA),
            onChecked = {
                (userInfoManager as RoomUserController).updateCameraPermission(it)
                cameraChecked(requireView().findViewById<SwitchCompat>(R.id.fd).isChecked)
            }, onGrant = { clicked, _ ->
                if (clicked) {
                    (userInfoManager as RoomUserController).updateCameraPermission(true)
                    cameraChecked(requireView().findViewById<SwitchCompat>(R.id.fd).isChecked)
                } else {
                    (userInfoManager as RoomUserController).updateCameraPermission(false)
                }
            }, onDenied = {
                (userInfoManager as RoomUserController).updateCameraPermission(false)
            })
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit fields and factories are set
        // before any lifecycle code or lazy view model reads them.
        ComponentFinder
            .find(SettingFragmentComponent::class.java, this)
            .inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData comes before initListener so the initial eye-protection state is applied
        // silently. initLiveData comes last so observer updates reach listeners that are already
        // attached.
        initData()
        initView()
        bindUserName()
        initListener()
        initLiveData()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSION_AUDIO_CODE -> {
                // all returns true on an empty grantResults array, so an empty result is treated
                // as granted here.
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    (userInfoManager as RoomUserController).updateAudioPermission(true)
                    micChecked(requireView().findViewById<SwitchCompat>(R.id.ff).isChecked)
                } else {
                    (userInfoManager as RoomUserController).updateAudioPermission(false)
                }
            }
            PERMISSION_VIDEO_CODE -> {
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    (userInfoManager as RoomUserController).updateCameraPermission(true)
                    cameraChecked(requireView().findViewById<SwitchCompat>(R.id.fd).isChecked)
                } else {
                    (userInfoManager as RoomUserController).updateCameraPermission(false)
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Report result handler. Success needs no handling.
     */
    private class ReportCallback : Callback<ApiResponse<ReportResponse>> {
        override fun onResponse(
            call: Call<ApiResponse<ReportResponse>>,
            response: v<ApiResponse<ReportResponse>>
        ) {
        }

        override fun onFailure(call: Call<ApiResponse<ReportResponse>>, t: Throwable) {
            // A failed report is passed to EnsureManager as an unexpected path, with no message
            // shown to the user.
            EnsureManager.ensureNotReachHere(t)
        }
    }
}
