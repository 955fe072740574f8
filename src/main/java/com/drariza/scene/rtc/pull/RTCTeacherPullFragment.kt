/*
 * Shows the teacher's pulled video and keeps a loading overlay and a teacher-absent dialog in step
 * with it. observeStates builds RTCTeacherPullViewModel and, tied to the view lifecycle, observes
 * teacher state, camera status, the teacher's TextureView and the global network type. The first
 * three observers refresh the cached fields and call updateView, which uses inRoom and textureView
 * to choose between the overlay and the texture container. The network observer toggles the
 * overlay directly, so whichever event arrives last decides its visibility.
 */
package com.drariza.scene.rtc.pull

import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.drariza.scene.base.dialog.DialogCallback
import com.drariza.scene.base.dialog.DialogHost
import com.drariza.scene.base.extension.removeFromParent
import com.drariza.scene.base.fragment.SceneComponentFragment
import com.drariza.scene.base.network_monitor.NetworkMonitor
import com.drariza.scene.base.network_monitor.NetworkType
import com.drariza.scene.base.widget.ButtonLoadingView
import com.drariza.scene.rtc.RtcLog
import com.drariza.scene.rtc.RtcResources
import edu.drariza.common.TeacherState

/**
 * 学生端拉流的视频课scene
 */
class RTCTeacherPullFragment @JvmOverloads constructor(
        @LayoutRes layoutId: Int? = null
) : SceneComponentFragment(layoutId
        ?: RtcResources.LayoutIds.fragment_rtc_teacher_pull) {
    // 获取老师状态
    private var inRoom: Boolean = false
    // 老师是否开摄像头
    private var cameraOn: Boolean = false
    // 播放器TextureView
    private var textureView: TextureView? = null
    // 老师缺席弹窗
    private var isTeaAbsentDialogShowing: Boolean = false
    /**
     * Last dialog built by showTeaAbsentDialog, replaced each time a new one is built;
     * hideTeaAbsentDialog dismisses it.
     */
    private var teaAbsentDialog: DialogFragment? = null
    /**
     * Mirrors whether the overlay is shown, so the ButtonLoadingView is started or stopped only on
     * a real change.
     */
    private var isLoading: Boolean = false
    private lateinit var viewModel: RTCTeacherPullViewModel

    private fun hideTeaAbsentDialog() {
        teaAbsentDialog?.dismiss()
    }

    override fun lateInitView() {
        super.lateInitView()
        // The overlay starts visible until a texture or a state change hides it.
        showLoading()
    }

    override fun onStop() {
        super.onStop()
        // A no-op when the overlay is already hidden, because hideLoading checks isLoading.
        hideLoading()
    }

    private fun hideTextureView() {
        requireView().findViewById<FrameLayout>(RtcResources.ResourceIds.teacher_texture_container).visibility = View.GONE
    }

    private fun showTextureView() {
        requireView().findViewById<FrameLayout>(RtcResources.ResourceIds.teacher_texture_container).visibility = View.VISIBLE
    }

    private fun hideLoading() {
        if (isLoading) {
            requireView().findViewById<FrameLayout>(RtcResources.ResourceIds.fl_rtc_loading).visibility = View.INVISIBLE
            requireView().findViewById<ButtonLoadingView>(RtcResources.ResourceIds.rtc_loading_view).stopLoading()
            isLoading = false
        }
    }

    private fun showLoading() {
        if (!isLoading) {
            requireView().findViewById<FrameLayout>(RtcResources.ResourceIds.fl_rtc_loading).visibility = View.VISIBLE
            requireView().findViewById<ButtonLoadingView>(RtcResources.ResourceIds.rtc_loading_view).startLoading()
            isLoading = true
        }
    }

    /**
     * Three outcomes: in room with no texture yet shows the overlay; in room with a texture hides
     * it and shows the container; not in room also hides the overlay and shows the container.
     */
    private fun updateView() {
        RtcLog.i( "$TAG - teacher inRoom= $inRoom,textureView=$textureView")
        if (inRoom) {
            if (textureView == null) {
                showLoading()
            } else {
                hideLoading()
                showTextureView()
            }
        } else {
            hideLoading()
            showTextureView()
        }
    }

    override fun observeStates() {
        super.observeStates()
        // The view model is created here, so viewModel must not be read before observeStates runs.
        viewModel =createViewModel(RTCTeacherPullViewModel::class.java)
        // teacherState and cameraStatus are null when the LocalMediaController service is missing,
        // so no observer is added and inRoom stays false.
        viewModel.teacherState?.observe(viewLifecycleOwner, Observer { teacherStatus ->
            this.inRoom = teacherStatus == TeacherState.TeacherStateInsideRoom
            RtcLog.i("$TAG - teacherClassStatus change inRoom: $inRoom")
            // Repeated out-of-room updates do not stack dialogs, because showTeaAbsentDialog
            // returns early while its flag is set.
            if (!this.inRoom) {
                showTeaAbsentDialog()
            } else if (isTeaAbsentDialogShowing) {
                hideTeaAbsentDialog()
            }
            updateView()
        })
        viewModel.cameraStatus?.observe(viewLifecycleOwner, Observer { status ->
            this.cameraOn = status
            RtcLog.i( "$TAG - videoStatus change cameraOpen: $cameraOn")
            updateView()
        })
        // Each bindTextureView call registers its own room-info observer, so it is called once per
        // view lifecycle here.
        val textureView = viewModel.bindTextureView(viewLifecycleOwner)
        textureView.observe(viewLifecycleOwner, Observer { textureView ->
            RtcLog.i( "$TAG - teacher texture got: $textureView")
            // A null texture empties the container and is stored, so updateView shows the overlay
            // again while the teacher is in the room.
            addTextureView(textureView)
            updateView()
        })
        // 同时更新网络状态
        NetworkMonitor.networkType.observe(viewLifecycleOwner, Observer { networkType ->
            RtcLog.i( "$TAG - networkType = $networkType")
            // Any type other than UNAVAILABLE hides the overlay, even when updateView had shown it
            // for a missing texture.
            if (networkType == NetworkType.UNAVAILABLE) {
                showLoading()
            } else {
                hideLoading()
            }
        })
    }

    private fun showTeaAbsentDialog() {
        if (isTeaAbsentDialogShowing) {
            return
        }
        isTeaAbsentDialogShowing = true
        teaAbsentDialog = DialogHost.DialogBuilder(requireContext(), themeManager)
            .setTitle(getString(RtcResources.StringIds.rtc_teacher_absent_hint))
            .setLeftText(getString(RtcResources.StringIds.classroom_confirm))
            .setLeftColor(RtcResources.ColorIds.rtc_confirm_text_color)
            .setLeftListener(ConfirmListener())
            .setCallback(object : DialogCallback {
                override fun onLeftClick(dialog: DialogHost) {

                }

                override fun onRightClick(dialog: DialogHost) {
                    isTeaAbsentDialogShowing = false
                }
            })
            .setDescription(getString(RtcResources.StringIds.rtc_teacher_not_in_room))
            .create()
        teaAbsentDialog?.show(childFragmentManager, "absent_dialog")
    }

    class ConfirmListener internal constructor() : DialogHost.DialogButtonListener {
        override fun onClick(dialog: DialogHost) {
            dialog.show()
        }
    }

    private fun addTextureView(textureView: TextureView?) {
        val container = requireView().findViewById<FrameLayout>(RtcResources.ResourceIds.teacher_texture_container)
        // Clearing first keeps an old TextureView from staying beside the new one.
        container.removeAllViews()
        textureView?.let {
            // An Android View can have only one parent, so the texture is detached before addView.
            it.removeFromParent()
            container.addView(it)
        }
        this.textureView = textureView
    }

    companion object {
        private const val TAG = "RTCTeacherPullFragment"
    }
}
