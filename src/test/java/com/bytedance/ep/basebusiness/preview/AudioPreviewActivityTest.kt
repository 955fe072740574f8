/*
 * Opens AudioPreviewActivity through the "//audio_preview" route with a title and an audio url,
 * then checks the fragment's title, total length, seek bar range and play button.
 * ShadowMediaPlayer is told that the url's media lasts 65 000 ms, so no real audio is read.
 */
package com.bytedance.ep.basebusiness.preview

import android.os.Looper
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.router.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class AudioPreviewActivityTest {

    @Test
    fun audioOpenedByItsRouteShowsItsLengthAndPlays() {
        val app = RuntimeEnvironment.getApplication()
        val url = "http://localhost/homework/answer.mp3"
        // the audio the player will find at that address: 65 seconds
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(65_000, 0))

        // a homework answer opens the preview through its route
        assertTrue(Router.buildRoute(app, "//audio_preview")
            .withParam("audio_preview_title", "Answer 1")
            .withParam("audio_preview_url", url)
            .open())
        // Robolectric records the activity the route started instead of launching it, so the test
        // builds the activity itself from that intent.
        val intent = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(AudioPreviewActivity::class.java, intent).setup().get()
        // Idling runs the queued main-looper work of the screen's start before any view is read.
        shadowOf(Looper.getMainLooper()).idle()

        val view = screen.supportFragmentManager.findFragmentByTag("audio_preview_fragment")!!.requireView()
        assertEquals("Answer 1", view.findViewById<TextView>(AppResources.Ids.tv_title).text.toString())
        // 65 000 ms is 1 minute 5 seconds, shown as two-digit minutes and seconds.
        assertEquals("01:05", view.findViewById<TextView>(AppResources.Ids.tv_total_duration).text.toString())
        // The seek bar's range is the length in milliseconds, not in seconds.
        assertEquals(65_000, view.findViewById<SeekBar>(AppResources.Ids.seekbar).max)

        // play starts the audio and turns the button into stop
        val control = view.findViewById<ImageView>(AppResources.Ids.iv_play_control)
        control.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AppResources.ResourceColors.stop_btn, shadowOf(control.drawable).createdFromResId)
    }
}
