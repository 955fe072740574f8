/*
 * Shows a local camera and microphone preview before the user confirms, with a camera switch, a
 * mic volume indicator and confirm/cancel buttons that report to a callback. The callback is found
 * on the parent fragment or the hosting activity. initContentView binds the views and sets the
 * switch from camera permission and the callback. onViewCreated then resets and starts the
 * preview, and onDestroyView stops it. switchCamera observes the callback's TextureView LiveData
 * and attaches each new view to the video area, while switchMicPhone observes its volume LiveData
 * and animates the mic icon. Tapping the mask over a disabled switch starts the permission flow,
 * and a grant turns the switch on, which opens the camera through its change listener.
 */
package com.bytedance.ep.m_classroom.compete_mic.apply.preview

import android.Manifest
import android.app.Activity
import android.graphics.Outline
import android.graphics.Rect
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.view.children
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.bytedance.ep.basebusiness.dialog.inside.QueuedDialogFragment
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils
import com.bytedance.ep.basebusiness.utils.requestPermissions
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.compete_mic.utils.CompeteMicUtils
import com.bytedance.ep.m_classroom.dialog.utils.ClassroomDialogUtils
import com.bytedance.ep.m_classroom.utils.ImageHelper
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.ep.utils.NumberUtils
import com.bytedance.news.common.service.manager.ServiceManager

class MicPreviewDialog : QueuedDialogFragment() {

    companion object {
        /**
         * Only permission results carrying this code are handled in onRequestPermissionsResult;
         * any other code goes straight to super.
         */
        private const val REQUEST_CAMERA_PERMISSION_CODE = 51
    }

    private lateinit var swCamera: SwitchCompat

    /**
     * Overlay on the camera switch, visible only while camera permission is missing, so taps on
     * the disabled switch reach requiredCameraPermission.
     */
    private lateinit var vCameraMask: View

    private lateinit var flVideoArea: FrameLayout

    private lateinit var tvName: TextView

    private lateinit var ivPhone: ImageView
    private lateinit var ivCamera: ImageView

    private lateinit var ivAvatar: ImageView
    private lateinit var tvCameraClosed: TextView

    private lateinit var btnConfirm: View
    private lateinit var btnCancel: View

    /**
     * Kept so closePhone can remove its observer; null while the mic is closed.
     */
    private var volumeLiveData: LiveData<Int>? = null

    /**
     * Kept so closing the camera can remove its observer, which stops later TextureViews from
     * being attached.
     */
    private var textureViewLiveData: LiveData<TextureView>? = null

    override fun getLayoutResId(): Int = ClassroomResources.Layout2.dialog_mic_preview

    override val define: DialogUtils.Define = ClassroomDialogUtils.DialogDefines.micPreviewDialog

    override var closeOnTouchOutside: Boolean = false

    /**
     * Last level applied to ivPhone, always within 0..100; starting at 0 means a first reading of
     * 0 triggers no animation.
     */
    private var volumeProgress = 0
    private fun updateMicVolume(volume: Int) {
        // A reading of 130 becomes 100 and -5 becomes 0; the level is animated only when this
        // value changes, so repeated equal readings do nothing.
        val clampVolume = NumberUtils.clampIntRange(volume, 0, 100)
        if (volumeProgress != clampVolume) {
            volumeProgress = clampVolume
            ImageHelper.setLevelAnimated(ivPhone, volumeProgress, true)
        }
    }

    /**
     * Removes only the first TextureView child and stops, so the area is expected to hold at most
     * one preview.
     */
    private fun removeCurrentTextureView() {
        for (textureView in flVideoArea.children) {
            if (textureView is TextureView) {
                flVideoArea.removeView(textureView)
                return
            }
        }
    }

    private fun switchCamera(open: Boolean) {
        if (open) {
            // When there is no listener or openCamera returns null, nothing is observed, but the
            // avatar, label and icon below still switch to the opened state.
            getListener()?.openCamera()?.also { liveData ->
                liveData.observe(
                    viewLifecycleOwner,
                    Observer { it ->
                        // Skip a preview view that is already attached somewhere
                        if (it?.parent != null) {
                            return@Observer
                        }
                        // The old preview is removed before the new one is added, so a null
                        // emission just clears the area.
                        removeCurrentTextureView()
                        if (it != null) {
                            // Rounds the preview corners with a 2.5dp radius over its measured
                            // size; clipToOutline below makes the clip take effect.
                            it.outlineProvider = object : ViewOutlineProvider() {
                                override fun getOutline(view: View, outline: Outline) {
                                    outline.setRoundRect(
                                        Rect(0, 0, view.measuredWidth, view.measuredHeight),
                                        ResourceUtils.dpToPx(
                                            2.5f, it.context
                                        )
                                    )
                                }

                            }
                            it.clipToOutline = true
                            flVideoArea.addView(it)
                        }

                    }
                )
                textureViewLiveData = liveData
            }
        } else {
            getListener()?.closeCamera()
            // Without this, a late emission could re-attach a preview after the camera was closed.
            textureViewLiveData?.removeObservers(viewLifecycleOwner)
            textureViewLiveData = null

            removeCurrentTextureView()
        }

        // The default avatar and the camera-closed label show only while the camera is off.
        ivAvatar.visibility = if (open) View.GONE else View.VISIBLE
        tvCameraClosed.visibility = if (open) View.GONE else View.VISIBLE

        ivCamera.setImageResource(
            if (open)
                ClassroomResources.Drawable2.ic_camera_open
            else
                ClassroomResources.Drawable2.ic_camera_close
        )
    }

    private fun switchMicPhone(open: Boolean) {
        if (open) {
            getListener()?.openPhone()?.also {
                volumeLiveData = it
                it.observe(
                    viewLifecycleOwner,
                    Observer { volume ->
                        updateMicVolume(volume)
                    }
                )
            }
        } else {
            // The volume observer is removed only when a listener is found.
            getListener()?.let {
                it.closePhone()
                volumeLiveData?.removeObservers(viewLifecycleOwner)
                volumeLiveData = null
            }
        }
    }

    private fun startLocalPreview() {
        // The camera follows the switch's current state, while the mic is always opened.
        switchCamera(swCamera.isChecked)
        switchMicPhone(true)
    }

    private fun stopLocalPreview() {
        // Both are closed whatever their current state, so this is also used as a reset.
        switchCamera(false)
        switchMicPhone(false)
    }

    override fun initContentView(parent: FrameLayout) {
        swCamera = parent.findViewById(ClassroomResources.Id.sw_camera)
        vCameraMask=parent.findViewById(ClassroomResources.Id.v_switch_mask)
        flVideoArea = parent.findViewById(ClassroomResources.Id.fl_video_area)
        tvName = parent.findViewById(ClassroomResources.Id.tv_name)
        ivPhone = parent.findViewById(ClassroomResources.Id.iv_phone)
        ivCamera = parent.findViewById(ClassroomResources.Id.iv_camera)
        ivAvatar = parent.findViewById(ClassroomResources.Id.iv_default_avatar)
        tvCameraClosed = parent.findViewById(ClassroomResources.Id.tv_camera_closed)
        btnConfirm = parent.findViewById(ClassroomResources.Id.btn_confirm)
        btnCancel = parent.findViewById(ClassroomResources.Id.btn_cancel)

        tvName.text = ServiceManager.getService(IAccountService::class.java)?.getCurUser()?.userName

        // Without permission the switch is forced off and disabled; with it, the listener's
        // initCameraSwitch decides, defaulting to on when there is no listener or it returns null.
        val hasPermission = CompeteMicUtils.permissionChecker.checkCameraPermission()
        val openCamera = if(hasPermission){
            getListener()?.initCameraSwitch()?:true
        }else false
        swCamera.isChecked = openCamera
        swCamera.isEnabled = hasPermission

        vCameraMask.visibility = if (hasPermission)  View.GONE else View.VISIBLE

        // Attached after isChecked is set, so the initial assignment does not call switchCamera;
        // startLocalPreview applies that state instead.
        swCamera.setOnCheckedChangeListener { _, isChecked ->
            switchCamera(isChecked)
        }
        vCameraMask.setOnClickListener {
            requiredCameraPermission()
        }
        btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
            getListener()?.onCancel()
        }
        btnConfirm.setOnClickListener {
            dismissAllowingStateLoss()
            // Reports whether the camera switch was on at the moment of confirming.
            getListener()?.onConfirm(swCamera.isChecked)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset any running preview before starting a fresh one
        stopLocalPreview()
        // startLocalPreview reads swCamera, so the views must already be bound by initContentView
        // here.
        startLocalPreview()
    }

    override fun onDestroyView() {
        // Runs before super so the views and the view lifecycle owner used to remove observers are
        // still in place.
        stopLocalPreview()
        super.onDestroyView()
    }

    /**
     * The parent fragment wins over the activity; when neither implements the callback this
     * returns null and every callback call becomes a no-op.
     */
    private fun getListener(): PreviewCameraCallback? {
        val parent = parentFragment
        return if (parent is PreviewCameraCallback) {
            parent
        } else activity as? PreviewCameraCallback
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        if (REQUEST_CAMERA_PERMISSION_CODE == requestCode) {
            val cameraIndex: Int = permissions.indexOf(Manifest.permission.CAMERA)
            // indexOf gives -1 when CAMERA is absent, and the range check also covers a
            // grantResults array shorter than permissions.
            if (cameraIndex in 0 until grantResults.size) {
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (0 == grantResults[cameraIndex]) {
                    vCameraMask.visibility = View.GONE
                    swCamera.isEnabled = true
                    // The switch was forced off while permission was missing, so toggling turns it
                    // on and its change listener opens the camera.
                    swCamera.toggle()

                    getListener()?.onCameraPermission(true)

                    LogHelper.AppLogger.debug(
                        "CompeteMic",
                        "onRequestPermissionsResult CAMERA granted => true"
                    )
                } else {
                    // If the fragment is detached, this returns without notifying the listener or
                    // logging.
                    val activity: Activity = activity ?: return
                    // The toast shows only when no rationale is to be shown, which after a denial
                    // usually means further requests will not prompt.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.CAMERA
                        )
                    ) {
                        ToastUtils.showToastResourceWithView(
                            activity,
                            ClassroomResources.StringRes.camera_permission_denied,
                            view
                        )
                    }
                    getListener()?.onCameraPermission(false)

                    LogHelper.AppLogger.debug(
                        "CompeteMic",
                        "onRequestPermissionsResult CAMERA granted => false"
                    )
                }
            }
        }
        // super runs for every request code, handled or not.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun requiredCameraPermission() {
        // Permission may already be granted here even though the mask is showing, so the switch is
        // enabled and turned on without prompting.
        if (CompeteMicUtils.permissionChecker.checkCameraPermission()) {
            vCameraMask.visibility = View.GONE
            swCamera.isEnabled = true
            swCamera.toggle()
        } else {
            // The grant result arrives in the first lambda, which repeats the handling of
            // onRequestPermissionsResult; the second lambda ignores its argument.
            requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.CAMERA),
                null,
                onResult@{ granted: Boolean, _: Array<out String> ->
                    if (granted) {
                        vCameraMask.visibility = View.GONE
                        swCamera.isEnabled = true
                        swCamera.toggle()

                        getListener()?.onCameraPermission(true)

                        LogHelper.AppLogger.debug(
                            "CompeteMic",
                            "onRequestPermissionsResult CAMERA granted => true"
                        )
                    } else {
                        val activity: Activity = activity ?: return@onResult
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                Manifest.permission.CAMERA
                            )
                        ) {
                            ToastUtils.showToastResourceWithView(
                                activity,
                                ClassroomResources.StringRes.camera_permission_denied,
                                view
                            )
                        }

                        getListener()?.onCameraPermission(false)

                        LogHelper.AppLogger.debug(
                            "CompeteMic",
                            "onRequestPermissionsResult CAMERA granted => false"
                        )
                    }
                },
                { _: Array<out String> -> }
            )
        }
    }
}
