/*
 * Shows the teacher's live video tile in a classroom. It gets its dependencies from the parent
 * fragment, then observes the view model's teacher id, name, mic status, camera flag, presence and
 * room state. Presence-related changes all go through updateVideoStatus, which asks
 * updateTeacherStatus whether to hide the video frame and which placeholder to show: the avatar,
 * the info row or the status text. A new teacher id triggers handleTeacherId, which subscribes to
 * that user's texture view, speaking state and volume. Mic status is cached so that volume updates
 * only animate the level icon while the mic is enabled.
 */
package com.bytedance.ep.m_classroom.teacher

import android.content.Context
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.logging.ClassroomLogger
import com.bytedance.ep.m_classroom.teacher.injection.TeacherRtcBuilderProvider
import com.bytedance.ep.m_classroom.utils.ImageHelper
import com.bytedance.ep.m_classroom.widget.OutlinedConstraintLayout
import com.bytedance.ep.utils.NumberUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.edu.classroom.core.Scene
import com.edu.classroom.room.module.RoomCloseState
import edu.drariza.common.SettingStatus
import edu.drariza.common.TeacherState
import javax.inject.Inject
import javax.inject.Named

class TeacherRtcFragment :
    Fragment(R.layout.fragment_teacher_rtc) {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call below; when the proxy reports isSupported, the
         * method returns early, or returns the proxy's result, without running its own body.
         */
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

    /**
     * Read by the lazy viewModel, so it must be injected in onAttach before viewModel is first
     * touched.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<TeacherScreenShareViewModel>

    /**
     * Compared with Scene.Playback in updateVideoStatus to skip the before-class check.
     */
    @Inject
    @Named
    lateinit var scene: Scene

    /**
     * True while the room state is Init, Loading or Playing; it selects the "not arrived" text
     * over the "left" text, and is forced to false in playback.
     */
    private var isBeforeTeaching = true

    /**
     * Created on first access, which happens after injection, and scoped to this fragment.
     */
    private val viewModel: TeacherScreenShareViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)
                .get(TeacherScreenShareViewModel::class.java)
    }
    /**
     * Last mic setting received; volume updates are ignored unless it is SettingStatusEnable.
     */
    private var lastAudioStatus = SettingStatus.SettingStatusUnknown
    /**
     * Last clamped volume shown, in 0..100; because it starts at 0, a first reading of 0 causes no
     * redraw.
     */
    private var progress: Int = 0
    /**
     * Set once the texture view for the current teacher arrives; a non-null value counts toward
     * showing video.
     */
    private var teacherView:TextureView? = null
    private var mobileTeacherView:TextureView? = null
    private var isTeacherCameraOpen = false
    private var isTeacherInClassroom = false

    /**
     * Empty until the first id arrives; the subscription callbacks compare against it to drop
     * updates for an older teacher.
     */
    private var teacherId: String = ""

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 10203).isSupported) {
            return
        }
        // The parent fragment must implement TeacherRtcBuilderProvider, or this cast throws;
        // injection runs before super.onAttach.
        val component = (requireParentFragment() as TeacherRtcBuilderProvider)
                .getTeacherRtcBuilder()
                .bindFragment(this)
                .build()
        component.inject7(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 10206).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Null ids are ignored and only a changed id rewires subscriptions: "" then "42"
        // subscribes, and a repeated "42" does nothing. Observers for earlier ids stay registered
        // but filter themselves out.
        viewModel.teacherId.observe(viewLifecycleOwner, Observer { id ->
            val it = id ?: return@Observer
            if (teacherId.isEmpty() || teacherId != it) {
                teacherId = it
                handleTeacherId(teacherId)
                viewModel.subscribeTeacher(teacherId)
            }
        })
        viewModel.teacherName.observe(viewLifecycleOwner, Observer {
            updateTeacherName(it ?: return@Observer)
        })
        viewModel.settingStatus.observe(viewLifecycleOwner, Observer {
            updateMicStatus(it)
        })
        viewModel.stateFlag.observe(viewLifecycleOwner, Observer {
            isTeacherCameraOpen = it
            updateVideoStatus()
        })
        viewModel.teacherState.observe(viewLifecycleOwner, Observer {
            isTeacherInClassroom = it == TeacherState.TeacherStateInsideRoom
            updateVideoStatus()
        })
        viewModel.roomStatus.observe(viewLifecycleOwner, Observer {
            isBeforeTeaching = (it == RoomCloseState.Playing)
                    || (it == RoomCloseState.Loading)
                    || (it == RoomCloseState.Init)
            updateVideoStatus()
        })
        // Draws a placeholder before any data arrives: with the defaults (before teaching, not in
        // the classroom) it shows the not-arrived status text and hides the frame.
        updateVideoStatus()
    }

    private fun updateVideoStatus() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10216).isSupported) {
            return
        }
        // Video counts as showable only if a texture exists and the camera flag is true.
        val isShowVideo = (mobileTeacherView != null || teacherView != null) && isTeacherCameraOpen

        // 如果是回放的话，不需要判断是否在上课
        if (scene == Scene.Playback) {
            // This overwrites the field, so in playback the "left" text is always used when the
            // teacher is absent.
            isBeforeTeaching = false
        }

        // Only in-class-with-video returns false, which makes the frame visible; INVISIBLE keeps
        // the frame's layout space when hidden.
        val isHiddenSurface = updateTeacherStatus(isBeforeTeaching, isTeacherInClassroom, isShowVideo)
        if (isHiddenSurface) {
            view?.findViewById<FrameLayout>(R.id.fl_teacher_video)?.visibility = View.INVISIBLE
        } else {
            view?.findViewById<FrameLayout>(R.id.fl_teacher_video)?.visibility = View.VISIBLE
        }

        // Forces the outlined container to redraw after the frame's visibility changes.
        view?.findViewById<OutlinedConstraintLayout>(R.id.cl_teacher_rtc)?.invalidate()
    }

    // Returns false only when the teacher is in class with video, so the video container is shown
    private fun updateTeacherStatus(isBeforeClass: Boolean, isTeacherInClassroom: Boolean, isShowVideo: Boolean): Boolean {
        // The booleans are passed to the proxy as bytes 1 or 0; a supported result is cast back to
        // Boolean.
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(
                        if (isBeforeClass) 1.toByte() else 0.toByte(),
                        if (isTeacherInClassroom) 1.toByte() else 0.toByte(),
                        if (isShowVideo) 1.toByte() else 0.toByte()
                ), this, changeQuickRedirect, false, 10220)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Resets to a default state (avatar gone, info row visible, status text gone) before the
        // branches below adjust it; the view must exist, since view!! throws otherwise.
        view!!.findViewById<ImageView>(R.id.iv_teacher_avatar).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_teacher_info).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_teacher_status).visibility = View.GONE

        val resId = if (isBeforeClass) R.string.teacher_not_arrived else R.string.teacher_left
        if (isTeacherInClassroom) {
            if (isShowVideo) {
                // 老师在课上、也有视频流
             return false
            } else {
               // The teacher is in class but no video can be shown, so the avatar stands in for
               // it.
               view!!.findViewById<ImageView>(R.id.iv_teacher_avatar).visibility = View.VISIBLE
            }

        } else {
            // 不再教室
            view!!.findViewById<LinearLayout>(R.id.ll_teacher_info).visibility = View.GONE
            // The status text replaces the info row, for example teacher_not_arrived before
            // teaching and teacher_left afterwards.
            view!!.findViewById<TextView>(R.id.tv_teacher_status).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_teacher_status).setText(resId)

        }
        return true
    }

    private fun handleTeacherId(teacherId: String) {
        if (PatchProxy.proxy(arrayOf(teacherId), this, changeQuickRedirect, false, 10207).isSupported) {
            return
        }
        // The parameter teacherId is captured, so each callback checks it against the field and
        // ignores results for a teacher who has since been replaced.
        viewModel.apertureProvider.getTextureViewByUid(teacherId, true).observe(viewLifecycleOwner, Observer {
            if (teacherId != this@TeacherRtcFragment.teacherId) return@Observer
            teacherView = it
            // Clears the frame and detaches the texture from any previous parent, because a view
            // can have only one parent before addView.
            view?.findViewById<FrameLayout>(R.id.fl_teacher_video)?.removeAllViews()
            it?.parent?.let { v ->
                (v as? ViewGroup)?.removeAllViews()
            }
            // A null texture leaves the frame empty and skips the status refresh.
            if (it != null) {
                (it.parent as? ViewGroup)?.removeView(it)
                view?.findViewById<FrameLayout>(R.id.fl_teacher_video)?.addView(
                        it,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                updateVideoStatus()
            }
        })

        // getSpeakingState may return null, in which case no speaking observer is attached.
        viewModel.apertureProvider.getSpeakingState(teacherId)?.observe(viewLifecycleOwner, Observer {
            if (teacherId != this@TeacherRtcFragment.teacherId) return@Observer
            if (it) {
                // Deferred with post; if no texture has arrived by then, any leftover children in
                // the frame are cleared.
                view?.findViewById<FrameLayout>(R.id.fl_teacher_video)?.post {
                    if (teacherView == null) {
                        view?.findViewById<FrameLayout>(R.id.fl_teacher_video)?.removeAllViews()
                    }
                }
            }
        })

        viewModel.apertureProvider.getVolumeLiveData(teacherId).observe(viewLifecycleOwner, Observer {
            if (teacherId != this@TeacherRtcFragment.teacherId) return@Observer
            // Volume only animates while the mic is enabled, so a muted mic keeps its switch icon.
            if (lastAudioStatus == SettingStatus.SettingStatusEnable) {
                updateMicVolume(it, true)
            }
        })
    }

    private fun updateTeacherName(teacherName: String) {
        if (PatchProxy.proxy(arrayOf(teacherName), this, changeQuickRedirect, false, 10205).isSupported) {
            return
        }
        view!!.findViewById<TextView>(R.id.tv_teacher_name).text = teacherName
        // A known name makes the info row visible even if the status text had hidden it.
        if (view!!.findViewById<View>(R.id.ll_teacher_info).visibility != View.VISIBLE) {
            view?.findViewById<LinearLayout>(R.id.ll_teacher_info)?.visibility = View.VISIBLE
        }
    }

    private fun updateMicStatus(settingStatus: SettingStatus) {
        if (PatchProxy.proxy(arrayOf(settingStatus), this, changeQuickRedirect, false, 10212).isSupported) {
            return
        }
        // Stored before the icon update so that later volume callbacks see the new state.
        lastAudioStatus = settingStatus
        updateVolumeImage(settingStatus == SettingStatus.SettingStatusEnable)

        ClassroomLogger.logMessage("teacher_mic_status", Bundle().apply {
            putInt("status", settingStatus.value)
        })
    }

    private fun updateVolumeImage(isOpen: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (isOpen) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 10211).isSupported) {
            return
        }
        ImageHelper.setSwitchIcon(
                view!!.findViewById<ImageView>(R.id.iv_teacher_volume),
                isOpen,
                context
        )
    }

    private fun updateMicVolume(volume: Int, showImmediately: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(volume, if (showImmediately) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 10219).isSupported) {
            return
        }
        // Clamped into 0..100, so 130 becomes 100 and -5 becomes 0; a value equal to the current
        // progress returns without redrawing.
        val resultVolume = NumberUtils.clampIntRange(volume, 0, 100)

        if (progress == resultVolume) {
            return
        }

        if (view!!.findViewById<View>(R.id.ll_teacher_info).visibility != View.VISIBLE) {
            view?.findViewById<LinearLayout>(R.id.ll_teacher_info)?.visibility = View.VISIBLE
        }

        progress = resultVolume

        // The only shown caller passes showImmediately as true.
        ImageHelper.setLevelAnimated(
                view!!.findViewById<ImageView>(R.id.iv_teacher_volume),
                progress,
                showImmediately
        )

    }
}
