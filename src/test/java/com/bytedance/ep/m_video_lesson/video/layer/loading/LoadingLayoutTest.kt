/*
 * Builds a LoadingLayout directly on the plain Application, with no page or server, and walks it
 * through showing, a speed update, switching panels and hiding. setLoadingVisible(true) shows the
 * first-load panel; false swaps to the play panel. updateSpeed writes the same text to both
 * panels' speed views.
 */
package com.bytedance.ep.m_video_lesson.video.layer.loading

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The player's loading view: the first load and a stall each show their own panel, both with the download speed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingLayoutTest {

    @Test
    fun eachLoadShowsItsPanelWithTheSpeed() {
        val loading = LoadingLayout(RuntimeEnvironment.getApplication())

        loading.setLoadingVisible(true)
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(View.VISIBLE, loading.findViewById<View>(R.id.initLoadingLayout)!!.visibility)
        assertEquals(View.GONE, loading.findViewById<View>(R.id.playLoadingLayout)!!.visibility)

        // 1536 over 1024 is 1.5, hence 1.5KB/s. The idle runs whatever the update posted before
        // the texts are read.
        loading.updateSpeed(1536L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1.5KB/s loading", loading.findViewById<TextView>(R.id.loadingSpeed)!!.text.toString())
        assertEquals("1.5KB/s loading", loading.findViewById<TextView>(R.id.playLoadingSpeed)!!.text.toString())

        // false switches panels rather than hiding the view: the init panel goes and the play
        // panel shows.
        loading.setLoadingVisible(false)
        assertEquals(View.GONE, loading.findViewById<View>(R.id.initLoadingLayout)!!.visibility)
        assertEquals(View.VISIBLE, loading.findViewById<View>(R.id.playLoadingLayout)!!.visibility)

        // hide() is what makes the whole view gone.
        loading.hide()
        assertEquals(View.GONE, loading.visibility)
    }
}
