/*
 * Builds a LessonVideoController on a SimpleMediaView in a Robolectric activity, gives it a 1280
 * by 720 lesson video of duration 300, and checks where seekTo leaves playback.
 */
package com.bytedance.ep.m_study.new_tab.video

import android.app.Activity
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.google.gson.Gson
import com.ss.android.videoshop.mediaview.SimpleMediaView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LessonVideoControllerTest {

    @Test
    fun aLessonVideoStartsWhereItsStudyStopped() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val mediaView = SimpleMediaView(activity)
        val controller = LessonVideoController()
        controller.setMediaView(mediaView)
        controller.setLessonInfo(Gson().fromJson("""{"video": {"duration": 300, "width": 1280, "height": 720}}""", LessonInfo::class.java))

        // A new play entity starts 90 s in.
        controller.seekTo(90)
        // seekTo takes seconds and the view reports millis, so 90 becomes 90_000.
        assertEquals(90_000L, mediaView.currentPosition)
        // The entity the view already plays is moved to the new start.
        controller.seekTo(30)
        // The position is read back through o(): 30 becomes 30_000.
        assertEquals(30_000L, mediaView.o())
    }
}
