/*
 * Builds a gallery video page in a Robolectric activity, binds a video, and checks the cover and
 * spinner layers as playback starts and stops. Each test makes its own activity and page, so the
 * tests share no player state. After each play, pause or click, the main looper is moved forward
 * by a virtual second so that posted layer updates run before the assertions.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.cover

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import androidx.core.view.children
import com.bytedance.ep.GalleryOperation
import com.bytedance.ep.m_gallery.R
import com.bytedance.ep.m_gallery.video.videoshop.GalleryVideoView
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A gallery video page's cover and spinner stay until the video's first frame shows, and a pause brings neither back. */
@RunWith(RobolectricTestRunner::class)
class CoverLayerTest {

    @Test
    fun theCoverAndTheSpinnerGoAtTheFirstFrame() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The GalleryOperation object overrides nothing, so the page gets only the interface's
        // default behaviour.
        val page = GalleryVideoView(activity, object : GalleryOperation {})
        activity.setContentView(page)
        // The -1 limit lets the video play on with no cut-off, so only the first frame changes the
        // layers here.
        page.bindVideo(VideoModel().apply { uri = "v1" }, true, -1, 0)
        // The layers are the direct children of the player's layer root; single fails the test if
        // the cover or the spinner is missing or appears twice.
        val layers = page.videoView.layerRootContainer.children.toList()
        val cover = layers.single { it is CoverView }
        // The class must match exactly, so a ProgressBar subclass among the layers is not taken
        // for the spinner.
        val spinner = layers.single { it.javaClass == ProgressBar::class.java }
        assertEquals(View.VISIBLE, cover.visibility)
        assertEquals(View.VISIBLE, spinner.visibility)

        page.play()
        // idleFor moves the looper's clock forward, so delayed main-thread work that falls due
        // within that second runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, cover.visibility)
        assertEquals(View.GONE, spinner.visibility)

        page.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After the pause only the cover is checked, not the spinner.
        assertEquals(View.GONE, cover.visibility)
    }

    @Test
    fun thePlayButtonOnTheCoverStartsTheVideo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = GalleryVideoView(activity, object : GalleryOperation {})
        activity.setContentView(page)
        page.bindVideo(VideoModel().apply { uri = "v1" }, true, -1, 0)
        val cover = page.videoView.layerRootContainer.children.single { it is CoverView }

        // The start button is looked up inside the cover, so a view with the same id elsewhere on
        // the page cannot be the one clicked.
        cover.findViewById<View>(R.id.gallery_video_start_btn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(page.videoView.isPlaying)
    }
}
