/*
 * Runs the student side of a compete-for-mic session. When the controller announces a session, a
 * notification view appears, and taps on its apply button become a permission check, an optional
 * one-time camera preview dialog, and then apply or withdraw requests on CompeteMicController. The
 * fragment registers itself as the controller's micListener from onViewCreated until
 * onDestroyView, so the controller's result and on-mic user callbacks move the notification
 * through INIT, APPLYING, LINKING and DISABLE. ClassroomPrefs records, per link-mic id and user,
 * whether the user applied and whether they were linked, and an encouragement toast at session end
 * depends on those marks.
 */
package com.bytedance.ep.m_classroom.compete_mic.apply

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.bytedance.apm.ApmMonitor
import com.bytedance.ep.basebusiness.utils.requestPermissions
import com.bytedance.ep.basebusiness.utils.EventBus
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.compete_mic.CompeteMicController
import com.bytedance.ep.m_classroom.compete_mic.apply.preview.PreviewCameraCallback
import com.bytedance.ep.m_classroom.compete_mic.apply.preview.MicPreviewDialog
import com.bytedance.ep.m_classroom.compete_mic.apply.view.MicNotificationView
import com.bytedance.ep.m_classroom.compete_mic.di.MicApplyInjector
import com.bytedance.ep.m_classroom.compete_mic.view.CompeteMicResultView
import com.bytedance.ep.m_classroom.compete_mic.utils.MicLogHelper
import com.bytedance.ep.m_classroom.compete_mic.utils.MicPermissionHelper
import com.bytedance.ep.m_classroom.dialog.utils.ClassroomDialogUtils
import com.bytedance.ep.m_classroom.event.HandsUpEvent
import com.bytedance.ep.m_classroom.mask.live.LiveMaskFragment
import com.bytedance.ep.m_classroom.scene.live.ClassroomLiveFragment
import com.bytedance.ep.m_classroom.scene.shell.ShellComponent
import com.bytedance.ep.m_classroom.utils.ClassroomPrefs
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.edu.aperture.rtc.RtcPublishController
import com.edu.classroom.LinkType
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.core.Scene
import edu.drariza.stage.OnMicUser
import org.json.JSONObject
import javax.inject.Inject
import kotlin.random.Random

/**
 * Serves two roles: the preview dialog's callback through PreviewCameraCallback, and the
 * controller's listener through CompeteMicResultView.
 */
class MicApplyFragment : Fragment(R.layout.fragment_mic_apply), PreviewCameraCallback,
    CompeteMicResultView {

    @Inject
    lateinit var roomId: String

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<CompeteMicController>

    /**
     * Scoped to this fragment. Its first access must come after injection in onAttach, because
     * reading the lateinit viewModelFactory earlier throws UninitializedPropertyAccessException.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory as ViewModelProvider.Factory
        )[CompeteMicController::class.java]
    }

    /**
     * Set to true only when an apply starts from the preview dialog's confirm, and cleared on the
     * direct apply path and on withdraw. onResult reads it to log the "pre_camera" apply type.
     */
    private var applyByPreviewDialog = false
    /**
     * Assigned in onCreateView. Every use is a safe call, so state changes before that assignment
     * do nothing.
     */
    private var micNotificationView: MicNotificationView? = null

    private fun resetMicNotificationStatus() {
        micNotificationView?.setState(MicNotificationView.Companion.State.INIT)
    }

    /**
     * Stops publishing only when previewController is an RtcPublishController; for any other
     * controller this does nothing.
     */
    override fun closeCamera() {
        (viewModel.previewController as? RtcPublishController)?.stopPublish()
    }

    override fun closePhone() {
        viewModel.previewController.stopVolumeDetection()
    }

    /**
     * Hides the notification first, then possibly shows the end-of-session encouragement.
     */
    override fun dismissCompeteMic() {
        hideCompeteMicNotification()
        tryShowMicEndEncourage()
    }

    private fun getCommonParams() = ComponentFinder.find<ShellComponent>(this).getCommonParams()

    private fun getPreviewDialog(): MicPreviewDialog? {
        return childFragmentManager.findFragmentByTag(ClassroomDialogUtils.DialogDefines.micPreviewDialog.tag) as? MicPreviewDialog
    }

    private fun getUserId(): String {
        return ClassroomConfig2.instance.accountInfo.userId()
    }

    /**
     * Setting DISABLE sends later apply-button taps to the ignored branch of the click listener.
     * The preview dialog is dismissed allowing state loss so this also works after the fragment's
     * state is saved.
     */
    private fun hideCompeteMicNotification() {
        EventBus.post(HandsUpEvent(false))
        micNotificationView?.hide()
        micNotificationView?.setState(MicNotificationView.Companion.State.DISABLE)
        getPreviewDialog()?.dismissAllowingStateLoss()
    }

    /**
     * Returning to INIT lets the user tap apply again after granting permission.
     */
    private fun onPermissionDenied() {
        resetMicNotificationStatus()
        ToastUtils.showToast(context, getString(R.string.ftue_mic_apply_camera_no_permission_toast_txt))
    }

    /**
     * Injection runs before super.onAttach so the injected fields exist before any lifecycle code
     * can touch viewModel.
     */
    override fun onAttach(context: Context) {
        ComponentFinder
            .find<MicApplyInjector>(this)
            .inject(this)
        super.onAttach(context)
    }

    /**
     * Detaching the listener stops controller callbacks from reaching a fragment whose view is
     * gone.
     */
    override fun onDestroyView() {
        viewModel.micListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.micListener = this
    }

    /**
     * Passes the event name, 1 for granted or 0 for denied, and the authorization type to
     * ApmMonitor.a.
     */
    private fun sendPermissionEvent(type: String, state: Boolean) {
        val params = JSONObject()
        params.put("authorization_type", type)
        ApmMonitor.a(
            "device_authorization_status",
            if (state) {
                1
            } else {
                0
            },
            params,
            null,
            null
        )
    }

    /**
     * Falls back to true when there is no state yet or no camera state.
     */
    override fun initCameraSwitch(): Boolean {
        return viewModel.userInfoManager.observeState().value?.cameraState?.camera_open ?: true
    }

    override fun onCameraPermission(granted: Boolean) {
        viewModel.userInfoManager.updateCameraPermission(granted)
    }

    /**
     * When ignore is true, the user skipped the camera, so camera permission is updated to false.
     * The callback's allowUse decides whether to apply through the preview path and, in the Live
     * scene, show the tip popup. The "pre_camera" log depends only on ignore, not on the
     * callback's outcome.
     */
    override fun onConfirm(ignore: Boolean) {
        viewModel.userInfoManager.updateCameraPermission(!ignore) { allowUse ->
            if (allowUse) {
                applyByPreviewDialog = true
                applyMic(getLinkMicType())
                findLiveMaskFragment()?.showSettingPopupWindow(getString(R.string.ftue_tips_mic_apply_txt))
            } else {
                ToastUtils.showToast(
                    context,
                    getString(R.string.ftue_mic_apply_camera_no_permission_toast_txt)
                )
            }
        }
        if (!ignore) {
            MicLogHelper.logApplyType("pre_camera", getCommonParams())
        }
    }

    override fun onCancel() {
        // ignore
    }

    /**
     * Returns a value only in the Live channel. It walks up the parent chain to the first
     * ClassroomLiveFragment and looks up "mask_fragment" among its children, and returns null if
     * there is no such ancestor or no such fragment.
     */
    private fun findLiveMaskFragment(): LiveMaskFragment? {
        return if (ClassroomConfig2.instance.channel == Scene.Live.name) {
            var ancestor = parentFragment
            while (ancestor != null && ancestor !is ClassroomLiveFragment) {
                ancestor = ancestor.parentFragment
            }
            ancestor?.childFragmentManager?.findFragmentByTag("mask_fragment") as? LiveMaskFragment
        } else {
            null
        }
    }

    /**
     * On failure the view goes back to INIT, and the toast names missing permission for a manual
     * apply or a general failure otherwise. On success, a manual apply marks participation, which
     * tryShowMicEndEncourage later reads. The preview flag is checked first, so a video apply made
     * through the dialog logs "pre_camera", not "camera".
     */
    override fun onResult(result: Boolean, code: String, byManual: Boolean) {
        if (!result) {
            resetMicNotificationStatus()
            ToastUtils.showToast(
                context,
                getString(if (byManual) R.string.ftue_mic_apply_camera_no_permission_toast_txt else R.string.ftue_mic_apply_camera_fail_toast_txt)
            )
        } else {
            if (byManual) {
                ClassroomPrefs.markMicParticipated(getLinkMicId(), getUserId())
            }
            val applyType = when {
                applyByPreviewDialog -> "pre_camera"
                getLinkMicType() == LinkType.PURE_AUDIO -> "audio"
                getLinkMicType() == LinkType.AUDIO_VIDEO -> "camera"
                else -> "unknown"
            }
            MicLogHelper.logApplyResult(byManual, applyType, getCommonParams())
        }
    }

    /**
     * Reacts only when the removed user is the current user, resetting the view to INIT.
     */
    override fun removeCompeteMicUser(type: LinkType, user: OnMicUser) {
        (if (user.user_id == getUserId()) this else null)?.resetMicNotificationStatus()
    }

    override fun updateCompeteMicUserCameraState(type: LinkType, user: OnMicUser) {
        super<CompeteMicResultView>.updateCompeteMicUserCameraState(type, user)
    }

    /**
     * Marking the user as linked here and on connected suppresses the end-of-session encouragement
     * for this link-mic id.
     */
    override fun addCompeteMicUserConnecting(type: LinkType, user: OnMicUser) {
        if (user.user_id == getUserId()) {
            micNotificationView?.setState(MicNotificationView.Companion.State.LINKING)
            ClassroomPrefs.markMicLinked(getLinkMicId(), getUserId())
        }
    }

    /**
     * Encourages only users marked as participated and never marked as linked. Random.nextInt's
     * upper bound is exclusive, so with five entries the index is 0 to 4.
     */
    private fun tryShowMicEndEncourage() {
        val linkMicId = getLinkMicId()
        if (linkMicId.isEmpty()) {
            return
        }
        // encourage only users who applied but never got linked
        if (ClassroomPrefs.isMicParticipated(linkMicId, getUserId()) && !ClassroomPrefs.isMicLinked(
                linkMicId,
                getUserId()
            )
        ) {
            ToastUtils.showToast(
                context,
                getString(ENCOURAGE_ARRAY[Random.nextInt(0, ENCOURAGE_ARRAY.size)])
            )
            MicLogHelper.logEncourageShow(getLinkMicType(), getCommonParams())
        }
    }

    override fun addCompeteMicUserConnected(type: LinkType, user: OnMicUser) {
        if (user.user_id == getUserId()) {
            micNotificationView?.setState(MicNotificationView.Companion.State.LINKING)
            ClassroomPrefs.markMicLinked(getLinkMicId(), getUserId())
        }
    }

    /**
     * Supplies the user's texture only while previewController reports muted; otherwise it returns
     * null.
     */
    override fun openCamera(): LiveData<TextureView>? {
        return if (viewModel.previewController.isMuted()) {
            viewModel.apertureProvider.getTextureViewByUid(getUserId())
        } else {
            null
        }
    }

    /**
     * Volume detection starts before the LiveData is returned; closePhone stops it.
     */
    override fun openPhone(): LiveData<Int>? {
        return viewModel.previewController.run { startVolumeDetection(); getVolumeLiveData() }
    }

    override fun showCompeteMic(type: LinkType) {
        showCompeteMicNotification(type)
    }

    override fun updateApplicantCount(count: Int) {
        micNotificationView?.updateApplicantCount(count)
    }

    /**
     * The superclass inflates the layout given in the constructor. The click listener dispatches
     * on the current state: INIT tries to apply and logs the click, APPLYING withdraws, LINKING
     * shows a tip toast, and DISABLE is ignored. The click log runs as soon as tryApplyMic
     * returns, which can be before a permission request finishes.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            val notificationView =
                findViewById<MicNotificationView>(R.id.competeMicNotification)
            notificationView.setCommonParams(getCommonParams())
            notificationView.setOnApplyBtnClickListener {
                when (notificationView.getState()) {
                    MicNotificationView.Companion.State.INIT ->
                        tryApplyMic().also {
                            MicLogHelper.logApplyBtnClick(getCommonParams())
                        }
                    MicNotificationView.Companion.State.APPLYING ->
                        unApplyMic()
                    MicNotificationView.Companion.State.LINKING ->
                        ToastUtils.showToastResource(
                            notificationView.context,
                            R.string.ftue_mic_tips_txt
                        )
                    else -> {
                        // ignore
                    }
                }
            }
            micNotificationView = notificationView
        }
    }

    /**
     * Works only from INIT, so a second trigger, such as the dialog confirm after an apply is
     * already pending, sends no duplicate request. The state changes to APPLYING before the
     * controller call.
     */
    private fun applyMic(type: LinkType) {
        if (micNotificationView?.getState() != MicNotificationView.Companion.State.INIT) {
            return
        }
        micNotificationView?.setState(MicNotificationView.Companion.State.APPLYING)
        viewModel.startLinkPlayback(
            type,
            roomId,
            MicPermissionHelper.getPermissionState()
        )
    }

    /**
     * Returns when the view is null or already showing, because isShowing() != false is true in
     * both cases. HandsUpEvent(true) is posted before the type check, so a link type other than
     * AUDIO_VIDEO or PURE_AUDIO posts the event and then returns without showing the view.
     */
    private fun showCompeteMicNotification(type: LinkType) {
        if (micNotificationView?.isShowing() != false) {
            return
        }
        EventBus.post(HandsUpEvent(true))
        micNotificationView?.setType(
            when (type) {
                LinkType.AUDIO_VIDEO -> MicNotificationView.Companion.Type.VIDEO
                LinkType.PURE_AUDIO -> MicNotificationView.Companion.Type.AUDIO
                else -> return
            }
        )
        micNotificationView?.setState(MicNotificationView.Companion.State.INIT)
        micNotificationView?.show()
    }

    /**
     * Runs in two phases. With manual set to true, it checks permissions, including camera only
     * for AUDIO_VIDEO, and re-enters with false once granted. In the second phase, the first video
     * apply for this room and user opens the preview dialog and marks it shown, and the apply then
     * comes from onConfirm. Every later apply in the room, and every audio apply, goes straight to
     * applyMic.
     */
    private fun tryApplyMic(manual: Boolean = true) {
        val type = getLinkMicType()
        if (manual) {
            checkPermission(type == LinkType.AUDIO_VIDEO) {
                tryApplyMic(false)
            }
            return
        }
        if (type == LinkType.AUDIO_VIDEO
            && !ClassroomPrefs.isMicPreviewDialogShown(roomId, getUserId())
        ) {
            val dialog = MicPreviewDialog()
            dialog.show(childFragmentManager, ClassroomDialogUtils.DialogDefines.micPreviewDialog.tag)
            MicLogHelper.logPreviewDialogShow(getCommonParams())
            ClassroomPrefs.markMicPreviewDialogShown(roomId, getUserId())
        } else {
            applyByPreviewDialog = false
            applyMic(type)
        }
    }

    /**
     * Resets the view and the preview flag before asking the controller to return to plain
     * playback.
     */
    private fun unApplyMic() {
        micNotificationView?.setState(MicNotificationView.Companion.State.INIT)
        applyByPreviewDialog = false
        viewModel.startPlaybackWithListener(roomId)
    }

    /**
     * One granted flag covers the whole array. A camera result updates state and logs but never
     * stops the flow. A denied RECORD_AUDIO shows the denial toast and stops. Otherwise the flow
     * continues to the second phase of tryApplyMic, even when the camera was denied.
     */
    private fun afterRequestPermissions(permissions: Array<out String>, granted: Boolean) {
        val cameraPermissionIndex = permissions.indexOf(Manifest.permission.CAMERA)
        if (cameraPermissionIndex >= 0) {
            viewModel.userInfoManager.updateCameraPermission(granted)
            sendPermissionEvent(AUTHORIZATION_TYPE_CAMERA, granted)
            AppLogger.info("CompeteMic", "afterRequestPermissions CAMERA granted = > $granted")
        }
        val recordAudioIndex = permissions.indexOf(Manifest.permission.RECORD_AUDIO)
        if (recordAudioIndex >= 0) {
            viewModel.userInfoManager.updateAudioPermission(granted)
            sendPermissionEvent(AUTHORIZATION_TYPE_MICRO, granted)
            AppLogger.info("CompeteMic", "afterRequestPermissions RECORD_AUDIO granted = > $granted")
            if (!granted) {
                onPermissionDenied()
                return
            }
        }
        tryApplyMic(false)
    }

    /**
     * A null result means nothing is missing, so onGranted runs at once. The first callback runs
     * onGranted only when its flag is true; the second and third pass their permission arrays to
     * afterRequestPermissions as granted and denied.
     */
    private fun checkPermission(applyCamera: Boolean, onGranted: () -> Unit) {
        val permissions = MicPermissionHelper.getMissingPermissions(applyCamera)
        if (permissions == null) {
            onGranted()
            return
        }
        requestPermissions(
            requireActivity(),
            permissions, {
                if (it) {
                    onGranted()
                }
            }, { _, permissionsRequired ->
                afterRequestPermissions(permissionsRequired, true)
            }, { permissionDenied ->
                afterRequestPermissions(permissionDenied, false)
            })
    }

    private fun getLinkMicType() = viewModel.linkType

    private fun getLinkMicId(): String = viewModel.getCurrentUserId()

    companion object {
        private const val REQUEST_PERMISSION_CODE = 102

        // Pool of end-of-session encouragement toasts; tryShowMicEndEncourage picks one at random.
        private val ENCOURAGE_ARRAY = listOf(
            R.string.ftue_tips_mic_0_txt,
            R.string.ftue_tips_mic_1_txt,
            R.string.ftue_tips_mic_2_txt,
            R.string.ftue_tips_mic_3_txt,
            R.string.ftue_tips_mic_4_txt
        )

        // Sent as the authorization_type parameter of the device authorization event.
        private const val AUTHORIZATION_TYPE_CAMERA = "CAMERA"

        private const val AUTHORIZATION_TYPE_MICRO = "MICRO"
    }

}
