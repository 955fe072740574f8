/*
 * Fans one player listener out to many PlayerListenerStub wrappers. onStart registers a wrapper
 * and hooks the shared callback into SyncVideoManager on first use; onStop drops a wrapper and
 * unhooks the callback once the list is empty. Each player event reaching the callback is
 * forwarded unchanged, in list order, to every registered wrapper. The attached flag and the
 * wrapper list together keep the callback added to the player at most once.
 */
package com.edu.classroom.playback.factory

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.playback.PlayerListener
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.playbacklistener.PlaybackCallback
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

@ClassroomScope
class WrapperDispatcher @Inject constructor(
    private val player: SyncVideoManager
) : PlaybackCallback {

    /**
     * CopyOnWriteArrayList lets wrappers be added or removed while an event is being forwarded;
     * each forEach walks a snapshot, so a wrapper removed mid-event may still get that event.
     */
    private var wrappers: MutableList<PlayerListenerStub> = CopyOnWriteArrayList()
    private val callback = object : PlayerListener {

        override fun onPlayerReady() {
            wrappers.forEach {
                it.onPlayerReady()
            }
        }

        override fun onPlayerPause() {
            wrappers.forEach {
                it.onPlayerPause()
            }
        }

        override fun onPlayerResume() {
            wrappers.forEach {
                it.onPlayerResume()
            }
        }

        override fun onPlayerStart() {
            wrappers.forEach {
                it.onPlayerStart()
            }
        }

        override fun onVolumeChanged(volume: Float) {
            wrappers.forEach {
                it.onVolumeChanged(volume)
            }
        }

        override fun onProgress(progress: Int) {
            wrappers.forEach {
                it.onProgress(progress)
            }
        }

        override fun onPlayerError(error: PlayerException) {
            wrappers.forEach {
                it.onPlayerError(error)
            }
        }

        override fun onBufferingChanged(buffering: Boolean) {
            wrappers.forEach {
                it.onBufferingChanged(buffering)
            }
        }

        override fun onSeekComplete(success: Boolean, position: Long) {
            wrappers.forEach {
                it.onSeekComplete(success, position)
            }
        }

        override fun onTeacherChanged(teacherId: String, resolution: Int, time: Long) {
            wrappers.forEach {
                it.onTeacherChanged(teacherId, resolution, time)
            }
        }
    }
    private var attached: Boolean = false

    private fun attach() {
        // Keeps the same callback from being added to the player again when several wrappers
        // start.
        if (attached) return
        player.addPlayerListener(callback)
        attached = true
    }

    // Only detaches from the player once no wrapper is left.
    private fun detach() {
        if (!attached) return
        if (wrappers.isEmpty()) {
            player.removePlayerListener(callback)
            attached = false
        }
    }

    override fun onStop(wrapper: PlayerListenerStub) {
        wrappers.remove(wrapper)
        detach()
    }

    override fun onStart(wrapper: PlayerListenerStub) {
        attach()
        // A wrapper started twice is kept once, so a single onStop removes it fully.
        if (wrappers.contains(wrapper)) return
        wrappers.add(wrapper)
    }
}
