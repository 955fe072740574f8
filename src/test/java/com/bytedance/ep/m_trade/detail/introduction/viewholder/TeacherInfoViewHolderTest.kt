/*
 * Renders one TeacherInfoItem through ItemList in a RecyclerView and checks what the teacher
 * section shows: the authentication tags, the "find more" and works views, and the nested list of
 * works. Each test builds a User whose TeacherExtra holds the tags and works, sets the list as an
 * activity's content and idles the main looper so layout runs. It then taps a work and reads the
 * gallery intent Robolectric recorded. The intent's "media_list" GalleryParams carries the media
 * list and the index the gallery opens at, and the tests check that this index points at the
 * tapped work.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.m_gallery.GalleryService
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modeluser.TeacherExtra
import com.bytedance.ep.rpc_idl.model.ep.modeluser.TeacherOpusModel
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.ep.rpc_idl.model.ep.teacher.TeacherOpus
import com.bytedance.news.common.service.manager.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * RobolectricTestRunner supplies shadowed Android classes, so activities, views and the main
 * looper run on the JVM without a device.
 */
@RunWith(RobolectricTestRunner::class)
class TeacherInfoViewHolderTest {

    @Test
    fun theSectionShowsTwoTagsAndTheWorksAndATappedWorkOpensTheGallery() {
        // Three tags are given so the cap at two can be seen. The image work comes first and the
        // video second, so the clip's expected gallery index is 1.
        val teacher = User(uid = 7L, uidStr = "7", name = "Wang", teacher = TeacherExtra(
            authentication = listOf("Certified", "Ten years", "Olympiad coach"),
            opus = listOf(
                TeacherOpusModel(baseinfo = TeacherOpus(title = "Sketch", opusId = 1L), image = Image()),
                TeacherOpusModel(baseinfo = TeacherOpus(title = "Clip", opusId = 2L), video = Video(uri = "v2", coverImage = Image())))))
        // setup() drives the activity through create, start and resume, so a content view can be
        // attached and laid out.
        val screen = Robolectric.buildActivity(TeacherInfoViewHolder2Test.Screen::class.java).setup().get()
        val list = RecyclerView(screen).apply {
            layoutManager = LinearLayoutManager(screen)
            adapter = ItemList().apply { append(TeacherInfoItem(teacher)) }
        }
        screen.setContentView(list)
        // Idling runs the queued main-thread work, including the layout pass that creates the
        // rows; getChildAt(0) would find nothing without it.
        shadowOf(Looper.getMainLooper()).idle()
        val section = list.getChildAt(0)
        // only two of the three tags are shown, and "more" appears
        val tags = section.findViewById<ViewGroup>(R.id.trade_selection_teacher_authentication_layout)
        assertEquals(2, tags.childCount)
        // Each tag is a ViewGroup whose child at index 1 is the TextView. Reading tag 1 as "Ten
        // years" shows that the first two tags are kept in their given order.
        assertEquals("Ten years", ((tags.getChildAt(1) as ViewGroup).getChildAt(1) as TextView).text.toString())
        assertEquals(View.VISIBLE, section.findViewById<View>(R.id.trade_selection_teacher_tv_find_more).visibility)
        assertEquals(View.VISIBLE, section.findViewById<View>(R.id.trade_selection_teacher_tv_works).visibility)

        val works = section.findViewById<RecyclerView>(R.id.trade_selection_teacher_rv_works)
        assertEquals(2, works.adapter!!.itemCount)
        // The nested list must already hold both children; index 1 is the clip.
        works.getChildAt(1).performClick()
        // nextStartedActivity hands back the intent the tap started without launching that
        // activity, so the gallery class is compared only by name.
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals("com.bytedance.ep.m_gallery.GalleryActivity", intent.component!!.className)
        val media = (intent.getSerializableExtra("media_list") as GalleryParams).media!!
        assertEquals(1, media.initialIndex)
        assertEquals("v2", media.mediaList!![1].videoModel!!.uri)
    }

    @Test
    fun aWorkWithoutPictureOrVideoDoesNotShiftTheGalleryOfALaterTappedWork() {
        // The first work has neither an image nor a video. The clip sits at adapter position 2,
        // after one image work.
        val teacher = User(uid = 8L, uidStr = "8", name = "Li", teacher = TeacherExtra(
            opus = listOf(
                TeacherOpusModel(baseinfo = TeacherOpus(title = "Notes", opusId = 1L)),
                TeacherOpusModel(baseinfo = TeacherOpus(title = "Sketch", opusId = 2L), image = Image()),
                TeacherOpusModel(baseinfo = TeacherOpus(title = "Clip", opusId = 3L), video = Video(uri = "v3", coverImage = Image())))))
        val screen = Robolectric.buildActivity(TeacherInfoViewHolder2Test.Screen::class.java).setup().get()
        val list = RecyclerView(screen).apply {
            layoutManager = LinearLayoutManager(screen)
            adapter = ItemList().apply { append(TeacherInfoItem(teacher)) }
        }
        screen.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()

        val works = list.getChildAt(0).findViewById<RecyclerView>(R.id.trade_selection_teacher_rv_works)
        // Position 2 may not be laid out yet, so the list scrolls and the looper is idled before
        // its holder is asked for.
        works.scrollToPosition(2)
        shadowOf(Looper.getMainLooper()).idle()
        // findViewHolderForAdapterPosition returns null for a row that is not laid out; the !!
        // turns that into a test failure.
        works.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val media = (shadowOf(screen).nextStartedActivity.getSerializableExtra("media_list") as GalleryParams).media!!
        // the gallery holds the two works that have something to show; the tapped clip is the second
        assertEquals(2, media.mediaList!!.size)
        // Indexing by initialIndex checks the index and the list together. An index of 2 taken
        // straight from the adapter position would run past the two-entry list.
        assertEquals("v3", media.mediaList!![media.initialIndex].videoModel!!.uri)
    }
}
