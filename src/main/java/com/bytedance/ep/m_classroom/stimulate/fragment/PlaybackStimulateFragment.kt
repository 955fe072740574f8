/*
 * Extends the stimulate fragment for playback. It injects SyncVideoManager in onAttach and
 * registers a player listener from onViewCreated until onDestroyView. After a successful seek, the
 * listener clears both the emitter queue and dialogManager, so items queued before the jump are
 * dropped.
 */
package com.bytedance.ep.m_classroom.stimulate.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.stimulate.injector.PlaybackStimulateFragmentInjector
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playback.SyncVideoManager
import javax.inject.Inject

class PlaybackStimulateFragment: StimulateFragment() {

    /**
     * Injection must happen before super.onAttach so that playbackController exists before the
     * base lifecycle runs.
     */
    override fun onAttach(context: Context) {
        ComponentFinder.find(PlaybackStimulateFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    @Inject
    lateinit var playbackController: SyncVideoManager

    private val playStatusListener = object: PlayerListenerStub() {
        // A failed seek leaves the queues as they are.
        override fun onSeekComplete(success: Boolean, position: Long) {
            if (success) {
                emitter.clearQueue()
                dialogManager.clear()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playbackController.addPlayerListener(playStatusListener)
    }

    /**
     * The listener is removed before the base teardown, so no seek callback reaches a view that
     * has been destroyed.
     */
    override fun onDestroyView() {
        playbackController.removePlayerListener(playStatusListener)
        super.onDestroyView()
    }

}
