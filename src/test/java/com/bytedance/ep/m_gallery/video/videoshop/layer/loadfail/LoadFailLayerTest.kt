/*
 * Drives a gallery video page into the load-failure state by sending the player's failure event
 * straight to it. The test then checks that the retry prompt appears while the player is not
 * playing, and that a tap on retry hides the prompt and resumes playback. The prompt is found as
 * the retry button's parent, so the test relies on the button sitting directly inside the prompt
 * view.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.loadfail

import android.app.Activity
import android.os.Looper
import android.view.View
import com.bytedance.ep.GalleryOperation
import com.bytedance.ep.m_gallery.R
import com.bytedance.ep.m_gallery.video.videoshop.GalleryVideoView
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.ss.android.videoshop.event.BaseEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A gallery video page whose video fails to load offers a retry that plays it again. */
@RunWith(RobolectricTestRunner::class)
class LoadFailLayerTest {

    @Test
    fun aFailedVideoShowsTheRetryPromptAndRetryPlaysIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = GalleryVideoView(activity, object : GalleryOperation {})
        activity.setContentView(page)
        page.bindVideo(VideoModel().apply { uri = "v1"; width = 1280; height = 720 }, false, -1, 0)
        // The bang fails the test at once if the player's layers hold no retry button.
        val retry = page.videoView.findViewById<View>(R.id.video_retry_btn)!!
        val prompt = retry.parent as View
        // The prompt is hidden before any failure.
        assertEquals(View.GONE, prompt.visibility)

        page.play()
        // Play then pause leaves the player started but stopped when the failure event arrives.
        page.pause()
        // the player reports that the video could not be loaded
        page.videoView.notifyEvent(BaseEvent(113))
        assertEquals(View.VISIBLE, prompt.visibility)
        assertFalse(page.videoView.isPlaying)

        retry.performClick()
        // idle runs the main-thread tasks that are already due but moves no time forward, unlike
        // the idleFor used in the other player tests.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, prompt.visibility)
        assertTrue(page.videoView.isPlaying)
    }
}
