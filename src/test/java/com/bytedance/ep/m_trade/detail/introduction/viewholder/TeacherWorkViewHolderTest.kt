/*
 * Tests TeacherWorkItem rows on their own: two works are bound through an ItemList given a
 * DependencyContainer. The container holds an IndexChangeListener and an IntroductionTracker that
 * only record their calls into lists. The test checks each row's name and play icon, then taps the
 * video row and expects its adapter position and exactly one click event with the video's tracking
 * fields.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.detail.introduction.callback.IndexChangeListener
import com.bytedance.ep.m_trade.detail.introduction.courseType.TeacherWork
import com.bytedance.ep.m_trade.detail.introduction.tracking.IntroductionTracker
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TeacherWorkViewHolderTest {

    @Test
    fun aTappedWorkReportsItsPlaceAndAClickExposure() {
        val indexes = ArrayList<Int>()
        val events = ArrayList<Pair<Boolean, Map<String, Any>>>()
        val dependencies = DependencyContainer().apply {
            register(IndexChangeListener::class.java, object : IndexChangeListener {
                override fun onIndexChanged(index: Int) { indexes.add(index) }
            })
            register(IntroductionTracker::class.java, object : IntroductionTracker {
                override fun onShow() {}
                override fun onHide() {}
                // The isAll flag and the params map are recorded as one pair per event, so the
                // assertion can compare both.
                override fun trackEvent(isAll: Boolean, params: Map<String, Any>) { events.add(isAll to params) }
            })
        }
        val screen = Robolectric.buildActivity(TeacherInfoViewHolder2Test.Screen::class.java).setup().get()
        val list = RecyclerView(screen).apply {
            layoutManager = LinearLayoutManager(screen)
            adapter = ItemList(dependencies).apply {
                // The first work has only an image and the second only a video. The strings "w1"
                // and "w2" are what the tracking params are expected to report as "id".
                append(TeacherWorkItem(TeacherWork(Image(), null, "Sketch"), "w1"))
                append(TeacherWorkItem(TeacherWork(null, Video(coverImage = Image()), "Lesson clip"), "w2"))
            }
        }
        screen.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        val clip = list.getChildAt(1)
        assertEquals("Lesson clip", clip.findViewById<TextView>(R.id.trade_teacher_work_name_text).text.toString())
        assertEquals(View.VISIBLE, clip.findViewById<View>(R.id.trade_teacher_work_iv_play).visibility)
        // The image-only row hides its play icon with GONE, not INVISIBLE.
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.trade_teacher_work_iv_play).visibility)

        // Clearing drops anything recorded before the tap, so the assertion sees only what the
        // click sends.
        events.clear()
        clip.performClick()
        // 1 is the clip's adapter position; the listener gets one call.
        assertEquals(listOf(1), indexes)
        // A click is reported with isAll false, and media_type is "video" because that work has
        // only a video.
        assertEquals(listOf(false to mapOf("card_type" to "teacher", "media_type" to "video", "id" to "w2")), events)
    }
}
