/*
 * Plays a bound gallery video for 2.7 virtual seconds under a given play limit and reads back the
 * position, comparing a one-second limit with no limit.
 */
package com.bytedance.ep.m_gallery.video.videoshop.listener

import android.app.Activity
import android.os.Looper
import com.bytedance.ep.GalleryOperation
import com.bytedance.ep.m_gallery.video.videoshop.GalleryVideoView
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A gallery video with a play limit does not play past it; one without plays on. */
@RunWith(RobolectricTestRunner::class)
class PreviewVideoListenerTest {

    /**
     * Each call builds a fresh activity and page, so the two runs share no player. The limit goes
     * in as bindVideo's third argument.
     */
    private fun positionAfterPlaying(limitSeconds: Long): Long {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = GalleryVideoView(activity, object : GalleryOperation {})
        activity.setContentView(page)
        page.bindVideo(VideoModel().apply { uri = "v1"; width = 1280; height = 720 }, false, limitSeconds, 0)
        page.play()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700))
        return page.getCurrentPosition()
    }

    @Test
    fun aLimitedPreviewStopsAtItsLimit() {
        // With a 1-second limit the position stays under 1000, so playback stopped before the
        // limit. With -1 it reaches at least 2700, the milliseconds the looper was moved forward.
        assertTrue(positionAfterPlaying(1) < 1000)
        assertTrue(positionAfterPlaying(-1) >= 2700)
    }
}
