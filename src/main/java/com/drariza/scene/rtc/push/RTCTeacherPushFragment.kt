/*
 * Shows the teacher's local camera preview in a container, with a loading overlay and a
 * three-stage flip animation when the camera is switched. observeStates creates the view model,
 * aligns the camera with the activity's "open_front_camera" extra, checks camera and microphone
 * permissions and requests any that are missing, then observes the preview LiveData, which swaps
 * the container's child and hides the overlay. An "event_switch_camera" event switches the camera
 * through the view model and plays the flip, and the view model's answer is republished as
 * "event_on_switch_camera_call_back". Network state also shows or hides the overlay, and isLoading
 * keeps both actions from repeating.
 */
package com.drariza.scene.rtc.push

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import com.drariza.scene.base.extension.removeFromParent
import com.drariza.scene.base.fragment.SceneComponentFragment
import com.drariza.scene.base.network_monitor.NetworkMonitor
import com.drariza.scene.base.network_monitor.NetworkType
import com.drariza.scene.base.widget.AnimatorBuilder
import com.drariza.scene.base.widget.ButtonLoadingView
import com.drariza.scene.base.widget.animate
import com.drariza.scene.rtc.R
import com.drariza.scene.rtc.RtcLog
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.permission.PermissionCallback
import com.edu.classroom.base.permission.PermissionChecker

/**
 * A null layoutId falls back to R.layout.fragment_rtc_teacher_push.
 */
class RTCTeacherPushFragment(@LayoutRes layoutId: Int? = null) : SceneComponentFragment(layoutId ?: R.layout.fragment_rtc_teacher_push) {

    private lateinit var viewModel: RTCTeacherPushViewModel

    /**
     * Starts as true and is overwritten from the intent extra in switchDefaultCamera.
     */
    private var openFrontCamera: Boolean = true

    /**
     * Base rotationY that every flip angle is offset from and that the container is reset to. At 0
     * the flip runs 0 to 90, jumps to 270, then runs 270 to 360.
     */
    internal var defaultTextureViewY: Float = 0f

    /**
     * The three handles stay null until initAnims runs from lateInitView, and the safe calls in
     * animChangeCamera do nothing before then.
     */
    private var animFirst: AnimatorBuilder.AnimatorHandle? = null

    private var animSecond: AnimatorBuilder.AnimatorHandle? = null

    private var animRotate: AnimatorBuilder.AnimatorHandle? = null

    /**
     * Guards showLoading and hideLoading, so repeated network updates start or stop the loading
     * view only once per change.
     */
    private var isLoading = false

    /**
     * Last preview view attached, or null after an empty preview value.
     */
    private var textureView: TextureView? = null

    override fun lateInitView() {
        super.lateInitView()
        // The overlay is shown first and covers the container until a preview arrives or the
        // network reports a type other than UNAVAILABLE.
        showLoading()
        initAnims()
    }

    // Flip the preview: first half, then the rotation back, then the cover fade-out.
    private fun animChangeCamera() {
        animFirst?.cancel()
        animFirst?.start()
        // Both delays count from the same moment. The first group is set to 400 ms, its quarter
        // turn ends at 150 ms, animRotate finishes the turn from 250 to 400 ms, and the cover fade
        // starts at 300 ms and runs 200 ms.
        requireView().findViewById<FrameLayout>(R.id.teacher_texture_container)?.postDelayed({
            animRotate?.cancel()
            animRotate?.start()
        }, 250)
        requireView().findViewById<FrameLayout>(R.id.teacher_texture_container)?.postDelayed({
            animSecond?.cancel()
            animSecond?.start()
        }, 300)
    }

    private fun hideLoading() {
        if (isLoading) {
            // INVISIBLE rather than GONE, so the overlay keeps its place in the layout.
            requireView().findViewById<FrameLayout>(R.id.loading_layout).visibility = View.INVISIBLE
            requireView().findViewById<ButtonLoadingView>(R.id.loading_view).stopLoading()
            isLoading = false
        }
    }

    private fun initAnims() {
        animFirst = animate {
            addTogether {
                setDuration(400)
                addAnimation {
                    onStart = {
                        requireView().findViewById<View>(R.id.view_rtc_cover_anim).visibility = View.VISIBLE
                    }
                    targets = listOf(requireView().findViewById<View>(R.id.view_rtc_cover_anim))
                    setDuration(200)
                    animateAlpha(0f, 1f)
                    interpolator = LinearInterpolator()
                }
                addAnimation {
                    targets = listOf(requireView().findViewById<FrameLayout>(R.id.teacher_texture_container))
                    // Shrinks the preview to half size at mid-flip and back, while the cover fades
                    // in over it.
                    animateScale(1f, 0.5f, 1f)
                    addValueAnimator(100)
                    setDuration(300)
                    interpolator = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
                }
                addAnimation {
                    targets = listOf(requireView().findViewById<FrameLayout>(R.id.teacher_texture_container))
                    setDuration(150)
                    addValueAnimator(100)
                    // Turns the container edge-on at +90. onEnd then jumps to +270, which is also
                    // edge-on, so animRotate's +270 to +360 keeps turning in the same direction
                    // instead of unwinding.
                    animateRotationY(defaultTextureViewY, defaultTextureViewY + 90)
                    interpolator = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
                    onEnd = {
                        requireView().findViewById<FrameLayout>(R.id.teacher_texture_container).rotationY = (defaultTextureViewY + 270)
                    }
                }
            }
        }
        animRotate = animate {
            addAnimation {
                targets = listOf(requireView().findViewById<FrameLayout>(R.id.teacher_texture_container))
                setDuration(150)
                animateRotationY(defaultTextureViewY + 270, defaultTextureViewY + 360)
                interpolator = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
            }
        }
        animSecond = animate {
            addAnimation {
                onStart = {
                    requireView().findViewById<View>(R.id.view_rtc_cover_anim).visibility = View.VISIBLE
                }
                targets = listOf(requireView().findViewById<View>(R.id.view_rtc_cover_anim))
                setDuration(200)
                animateAlpha(1f, 0f)
                interpolator = LinearInterpolator()
                onEnd = {
                    requireView().findViewById<View>(R.id.view_rtc_cover_anim).visibility = View.GONE
                }
            }
            // +360 looks the same as the base angle. Resetting to defaultTextureViewY keeps the
            // value from growing by 360 on every switch.
            onEnd = {
                requireView().findViewById<FrameLayout>(R.id.teacher_texture_container).rotationY = defaultTextureViewY
            }
        }
    }

    private fun showLoading() {
        if (!isLoading) {
            requireView().findViewById<FrameLayout>(R.id.loading_layout).visibility = View.VISIBLE
            requireView().findViewById<ButtonLoadingView>(R.id.loading_view).startLoading()
            isLoading = true
        }
    }

    /**
     * Returns true only when a request was made. For example, camera granted and audio denied
     * gives only RECORD_AUDIO, and both granted gives null, so nothing is requested.
     */
    private fun needRequestTeacherAVPermissions(): Boolean {
        val cameraPermission = hasPermission(Manifest.permission.CAMERA)
        val audioPermission = hasPermission(Manifest.permission.RECORD_AUDIO)
        RtcLog.i("" + audioPermission + " - cameraPermission - " + cameraPermission)
        // The current grant states go to the view model before any request is made.
        // onRequestPermissionsResult sends them again once the user answers.
        viewModel.startPush(audioPermission)
        viewModel.stopPush(cameraPermission)
        val permissions = when {
            !cameraPermission && !audioPermission -> {
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            }
            !cameraPermission -> {
                arrayOf(Manifest.permission.CAMERA)
            }
            !audioPermission -> {
                arrayOf(Manifest.permission.RECORD_AUDIO)
            }
            else -> null
        }
        return if (permissions.isNullOrEmpty()) false else {
            requestPermissions(permissions)
            true
        }
    }

    private fun switchDefaultCamera() {
        // Falls back to true when there is no activity or the extra is absent.
        openFrontCamera = activity?.intent?.getBooleanExtra("open_front_camera", true) ?: true
        RtcLog.i("RTCTeacherPushFragment - switchDefaultCamera - openFrontCamera=$openFrontCamera , viewModel.isOpenFrontCamera()=\$${viewModel.isCameraOn()}")
        if (openFrontCamera != viewModel.isCameraOn()) {
            switchCamera(false)
            // Clears any leftover flip angle, because this switch plays no animation.
            requireView().findViewById<FrameLayout>(R.id.teacher_texture_container).rotationY = defaultTextureViewY
        }
    }

    override fun observeStates() {
        super.observeStates()
        // viewModel is lateinit and must be created here before the calls below. Any earlier
        // access throws UninitializedPropertyAccessException.
        viewModel = createViewModel(RTCTeacherPushViewModel::class.java)
        switchDefaultCamera()
        needRequestTeacherAVPermissions()
        // If localPreview returns null, no preview is ever attached, and only the network observer
        // can hide the overlay.
        viewModel.localPreview()?.observe(viewLifecycleOwner, {
            RtcLog.i("RTCTeacherPushFragment - observePushTextureView - _textureView - $it")
            addTextureView(it)
        })
        subscribeEvent("event_switch_camera") {
            RtcLog.i("RTCTeacherPushFragment - subscribeEvent - switchCamera")
            switchCamera()
            animChangeCamera()
        }
        // Every type other than UNAVAILABLE hides the overlay, so it can disappear before any
        // preview has been attached.
        NetworkMonitor.networkType.observe(viewLifecycleOwner, {
            when (it) {
                NetworkType.UNAVAILABLE -> {
                    showLoading()
                }
                else -> {
                    hideLoading()
                }
            }
        })
    }

    private fun requestPermissions(permissions: Array<String>) {
        PermissionChecker.getInstance().requestPermissions(this, permissions, permissionAction)
    }

    private fun hasPermission(permission: String): Boolean {
        // Checks against the context held by ClassroomConfig2.instance, not the fragment's own
        // context.
        return ContextCompat.checkSelfPermission(ClassroomConfig2.instance.context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The switch event passes null and switchDefaultCamera passes false. The Boolean the view
     * model gives its callback is published under "isOpenFrontCamera".
     */
    private fun switchCamera(newOpenFrontCameraState: Boolean? = null) {
        viewModel.switchCamera(newOpenFrontCameraState) {
            val bundle = Bundle().apply {
                putBoolean("isOpenFrontCamera", it)
            }
            publishEvent("event_on_switch_camera_call_back", bundle)
        }
    }

    /**
     * The container is made visible and emptied first, so it holds at most one preview. A null
     * argument leaves it empty.
     */
    private fun addTextureView(textureView: TextureView?) {
        requireView().findViewById<FrameLayout>(R.id.teacher_texture_container).visibility = View.VISIBLE
        hideLoading()
        requireView().findViewById<FrameLayout>(R.id.teacher_texture_container).removeAllViews()
        if (textureView != null) {
            // A View can have only one parent, and addView throws IllegalStateException if the
            // preview is still attached elsewhere.
            textureView.removeFromParent()
            requireView().findViewById<FrameLayout>(R.id.teacher_texture_container).addView(textureView)
        }
        this.textureView = textureView
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Ignores the request code and result arrays and re-reads both grants directly, so the
        // states passed on match the system whichever request produced this callback.
        viewModel.startPush(hasPermission(Manifest.permission.RECORD_AUDIO))
        viewModel.stopPush(hasPermission(Manifest.permission.CAMERA))
    }

    private val permissionAction = object : PermissionCallback() {
        override fun onAllGranted() {

        }

        override fun onPermissionDenied(permission: String) {

        }
    }

    companion object {

        private const val TAG = "RTCTeacherPushFragment"
    }
}
