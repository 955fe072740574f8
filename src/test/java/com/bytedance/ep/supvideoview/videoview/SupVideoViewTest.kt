/*
 * Plays videos in a SupVideoView on a Robolectric activity, moving the main looper's clock by hand
 * so that positions, progress callbacks and state changes can be checked at exact times. A
 * recording MediaController keeps the PlaybackControl it is attached to and every position it is
 * told. Play state, progress and prepare listeners record the rest. The tests cover play, pause,
 * seek and completion, resuming from a cached position, and a bean that cannot be fetched ending
 * in ERROR.
 */
package com.bytedance.ep.supvideoview.videoview

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import com.bytedance.ep.i_supplayer.VideoBean
import com.bytedance.ep.supvideoview.a.MediaController
import com.bytedance.ep.supvideoview.a.PlaybackControl
import com.bytedance.ep.supvideoview.a.PlayerErrorListener
import com.bytedance.ep.supvideoview.f.PrepareListener
import com.bytedance.ep.supvideoview.f.ProgressListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SupVideoViewTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val view = SupVideoView(activity).also { activity.setContentView(it) }
    private val controller = RecordingController()

    @Test
    fun controllerPlaysPausesSeeksAndFollowsProgressToTheEnd() {
        val states = mutableListOf<Int>()
        val seeks = mutableListOf<String>()
        view.addPlayStateListener { states.add(it) }
        view.addProgressListener(object : ProgressListener {
            override fun onSeek(from: Int, to: Int) {
                seeks.add("seek $from->$to")
            }

            override fun onSeekComplete(success: Boolean) {
                seeks.add("done $success")
            }
        })
        view.setVideoBean(VideoBean(vid = "v1", videoModel = model(10.0), progressKey = "lesson-1"))
        view.setMediaController(controller)
        // setMediaController has called attachTo, so the recorder holds the control; !! fails
        // otherwise.
        val control = controller.control!!

        control.start()
        assertEquals(PREPARING, control.playState)
        // idle(0) runs the queued work without moving the clock, which is enough to go from
        // PREPARING to PLAYING.
        idle(0)
        assertEquals(PLAYING, control.playState)
        assertEquals(View.GONE, view.coverImageView!!.visibility)
        // model(10.0) gives a 10-second video, so the duration is 10 000 ms.
        assertEquals(10_000L, control.duration)
        val start = control.currentPosition

        idle(2000)
        assertEquals(start + 2000L, control.currentPosition)
        // Progress arrives every 500 ms: over 2000 ms that is five positions, at 0, 500, 1000,
        // 1500 and 2000 ms past start.
        assertEquals(List(5) { start + it * 500L }, controller.progress)

        control.pause()
        idle(1000)
        assertEquals(PAUSED, control.playState)
        assertEquals(start + 2000L, control.currentPosition)

        control.seekTo(8000)
        idle(0)
        // The listener sees the paused position and the target, then a successful completion.
        assertEquals(listOf("seek ${start + 2000}->8000", "done true"), seeks)
        assertEquals(8000L, control.currentPosition)

        control.start()
        // From 8000 of a 10 000 ms video, 2000 ms remain: after 1900 the video is still playing,
        // and after 100 more it is COMPLETED.
        idle(1900)
        assertEquals(PLAYING, control.playState)
        idle(100)
        assertEquals(COMPLETED, control.playState)
        // The seek while paused adds no state to the list, and PREPARED appears only once, from
        // the first start.
        assertEquals(listOf(PREPARING, PREPARED, PLAYING, PAUSED, PLAYING, COMPLETED), states)

        view.releasePlayer()
        // Releasing the player returns it to IDLE and shows the cover again, which playing had
        // hidden.
        assertEquals(IDLE, control.playState)
        assertEquals(View.VISIBLE, view.coverImageView!!.visibility)
    }

    @Test
    fun aVideoLeftPartWayResumesWhereItStopped() {
        val resumedAt = mutableListOf<Long>()
        view.addPrepareListener(object : PrepareListener {
            override fun onPrepare(seekWhenPrepared: Long) {
                resumedAt.add(seekWhenPrepared)
            }

            override fun onRestart() {}
        })
        // With the progress cache on, the next start is told through onPrepare where the previous
        // playback was released.
        view.playerConfig = view.playerConfig.apply { isProgressCacheEnabled = true }
        view.setVideoBean(VideoBean(vid = "v2", videoModel = model(60.0), progressKey = "lesson-2"))
        view.start()
        idle(3000)
        val left = view.currentPosition
        view.releasePlayer()

        view.start()
        idle(0)
        // At least left, not equal to it, so playback that has already moved on past the resumed
        // point still passes.
        assertTrue(view.currentPosition >= left)

        // After playing to the end the video starts again from the beginning.
        view.seekTo(59_000)
        idle(1000)
        // From 59 000 of a 60 000 ms video, one second of play reaches the end.
        assertEquals(COMPLETED, view.playState)
        view.releasePlayer()
        view.start()
        // onPrepare received 0 on the first start, the cached position on the second, and 0 again
        // after playback completed.
        assertEquals(listOf(0L, left, 0L), resumedAt)
    }

    @Test
    fun aVideoThatCannotBeFetchedEndsInError() {
        val errors = mutableListOf<Int>()
        view.playerConfig = view.playerConfig.apply {
            errorListener = object : PlayerErrorListener {
                override fun onError(error: Int) {
                    errors.add(error)
                }

                override fun onInfo(infoType: Int) {}
            }
        }
        // A bean with only a vid cannot be fetched, so the view ends in ERROR and reports exactly
        // one error code to errorListener.
        view.setVideoBean(VideoBean(vid = "v3"))
        view.start()
        idle(0)
        assertEquals(ERROR, view.playState)
        assertEquals(1, errors.size)
    }

    private fun idle(millis: Long) {
        // idleFor moves the paused main looper's clock forward by millis and runs everything due
        // by then; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    private fun model(durationSec: Double) = """
        {"video_id": "v", "video_duration": $durationSec, "video_list": {
          "video_1": {"definition": "480p", "vwidth": 854, "vheight": 480, "size": 1000, "main_url": "http://127.0.0.1/480.mp4"},
          "video_2": {"definition": "720p", "vwidth": 1280, "vheight": 720, "size": 2000, "main_url": "http://127.0.0.1/720.mp4"}}}
    """.trimIndent()

    /**
     * Keeps the PlaybackControl from attachTo until reset clears it, and every position from
     * onProgressUpdate, ignoring duration and buffer.
     */
    private inner class RecordingController : MediaController {
        override val controllerView = View(activity)
        var control: PlaybackControl? = null
        val progress = mutableListOf<Long>()

        override fun attachTo(control: PlaybackControl) {
            this.control = control
        }

        override fun onProgressUpdate(position: Long, duration: Long, bufferPercentage: Int) {
            progress.add(position)
        }

        override fun reset() {
            control = null
        }
    }

    /**
     * Play state numbers compared with what the view reports through playState and its listeners.
     */
    private companion object {
        const val ERROR = -1
        const val IDLE = 0
        const val PREPARING = 1
        const val PREPARED = 2
        const val PLAYING = 3
        const val PAUSED = 4
        const val COMPLETED = 5
    }
}
