/*
 * Exercises the toolbar layer of a gallery video page through clicks on the page and on the
 * toolbar's play button, checking visibility and the playing state after each click. Both tests
 * bind a sized video, start it, and click the page twice before the toolbar is expected to be
 * visible. The button's icon is compared by the fill colour of its GradientDrawable and not by
 * drawable identity, because a freshly loaded drawable is a separate object.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.toolbar

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.bytedance.ep.GalleryOperation
import com.bytedance.ep.m_gallery.R
import com.bytedance.ep.m_gallery.video.videoshop.GalleryVideoView
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A gallery video page's toolbar: a tap on the playing video shows it, its button pauses (the toolbar stays), a tap plays again. */
@RunWith(RobolectricTestRunner::class)
class ToolbarLayerTest {

    @Test
    fun aTapShowsTheToolbarWhoseButtonPausesTheVideo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = GalleryVideoView(activity, object : GalleryOperation {})
        activity.setContentView(page)
        page.bindVideo(VideoModel().apply { uri = "v1"; width = 1280; height = 720 }, true, -1, 0)
        val playButton = page.findViewById<View>(R.id.video_btn_play_ctrl)
        val download = page.findViewById<View>(R.id.gallery_btn_download)
        val seekBar = page.findViewById<View>(R.id.play_seekbar)
        // The toolbar's button starts hidden.
        assertEquals(View.GONE, playButton.visibility)

        page.play()
        page.performClick()
        // The assertions below expect the toolbar only after this second click.
        page.performClick()
        assertEquals(View.VISIBLE, playButton.visibility)
        assertEquals(View.VISIBLE, download.visibility)
        assertEquals(View.VISIBLE, seekBar.visibility)

        playButton.performClick()
        // The pause takes effect at once, with no looper step between the click and the check.
        assertFalse(page.videoView.isPlaying)
        assertEquals(View.VISIBLE, playButton.visibility)

        // With the toolbar still shown, a tap on the page starts the paused video again.
        page.performClick()
        assertTrue(page.videoView.isPlaying)
    }

    @Test
    fun theButtonShowsPauseWhilePlayingAndPlayWhilePaused() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = GalleryVideoView(activity, object : GalleryOperation {})
        activity.setContentView(page)
        page.bindVideo(VideoModel().apply { uri = "v1"; width = 1280; height = 720 }, true, -1, 0)
        val playButton = page.findViewById<ImageView>(R.id.video_btn_play_ctrl)
        // Reads the solid colour of a shape drawable. The cast fails if the icon is not a
        // GradientDrawable, and the bang fails if it has no colour list.
        fun colorOf(drawable: Drawable?) = (drawable as GradientDrawable).color!!.defaultColor

        page.play()
        page.performClick()
        page.performClick()
        // While the video plays, the button shows the pause icon.
        assertEquals(colorOf(activity.getDrawable(R.drawable.pause_icon)), colorOf(playButton.drawable))

        playButton.performClick()
        // After the pause it switches to the play icon.
        assertEquals(colorOf(activity.getDrawable(R.drawable.play_icon)), colorOf(playButton.drawable))
    }
}
