/*
 * Shows the teacher's screen share during playback and keeps its size in step with the playback
 * video engine. Once the view exists, it takes the SyncVideoManager from the room core's service
 * map and registers a listener with it. On every engine state change, that listener finds the
 * parent classroom fragment's student content container and calls resetContainerSize with it, the
 * screen-share layout, and the previous and new state as floats. The listener is removed in
 * onDestroy.
 */
package com.bytedance.ep.m_classroom.teacher

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentContainerView
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.core.RoomComponentHolder
import com.bytedance.ep.m_classroom.scene.BaseClassroomFragment
import com.edu.classroom.base.player.PlayerEventListener
import com.edu.classroom.playback.SyncVideoManager
import com.ss.ttvideoengine.TTVideoEngine

class TeacherScreenSharePlaybackFragment : TeacherScreenShareFragment() {

    /**
     * Stays null when there is no room core or no SyncVideoManager service; every use is a safe
     * call, so no listener is registered in that case.
     */
    private var playbackController: SyncVideoManager? = null
    private val listener = PlaybackListener(this)

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same listener instance added in onViewCreated, so the controller stops
        // calling back into this fragment.
        playbackController?.removePlayerEventListener(listener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Look the playback controller up in the classroom component's service map
        playbackController =
            RoomComponentHolder.core?.getServices()?.get(SyncVideoManager::class.java) as? SyncVideoManager
        playbackController?.addPlayerEventListener(listener)
    }

    /**
     * Holds the owning fragment. containerParent is null when the parent is not a
     * BaseClassroomFragment or has no view, and it is still passed on. Nothing happens when
     * screenShareLayout is null.
     */
    private class PlaybackListener(private val owner: TeacherScreenSharePlaybackFragment) :
        PlayerEventListener {
        override fun onEngineStateChanged(engine: TTVideoEngine, lastState: Int, state: Int) {
            val containerParent = (owner.parentFragment as? BaseClassroomFragment)
                    ?.view?.findViewById<FragmentContainerView>(R.id.frame_student_content)
            owner.screenShareLayout?.let {
                owner.resetContainerSize(
                        containerParent,
                        it,
                        lastState.toFloat(),
                        state.toFloat())
            }
        }
    }
}
