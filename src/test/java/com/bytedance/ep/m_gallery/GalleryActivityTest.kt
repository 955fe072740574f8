/*
 * Opens the gallery the way a caller does, through IGalleryService.startGallery. It then builds
 * GalleryActivity from the started intent and checks paging, playback and the result the activity
 * hands back. The media list holds a picture at index 0 and a video at index 1, with initialIndex
 * 1, so the gallery opens on the video. Turning to the picture must pause the video. Finishing
 * must then report index 0 and record that the video was playing when left.
 */
package com.bytedance.ep.m_gallery

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.GalleryVideoLastStatus
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.m_gallery.video.videoshop.GalleryVideoView
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.news.common.service.manager.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The gallery as the start registers it: a caller's pictures and video, paged from the one tapped. */
@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun theGalleryPagesFromTheTappedItemPausesTheVideoItLeavesAndReturnsWhereItWas() {
        val params = GalleryParams().apply {
            media = MediaModelList().apply {
                initialIndex = 1
                mediaList = listOf(
                    MediaModel().apply {
                        imageModel = Image(width = 400, height = 300, urlList = listOf(ImageUrl(url = "file:///none.png")))
                    },
                    MediaModel().apply {
                        // The video model carries only a uri and a 1280 by 720 size.
                        videoModel = VideoModel().apply { uri = "v1"; width = 1280; height = 720 }
                    })
            }
        }
        ServiceManager.getService(IGalleryService::class.java)!!.startGallery(app, params, hashMapOf("from" to "test"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, intent.component!!.className)

        // visible() also attaches and shows the window, beyond the create, start and resume done
        // by setup().
        val controller = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().visible()
        val screen = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = screen.findViewById<ViewPager>(R.id.gallery_view_pager)!!
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // The label is one-based: current item 1 of 2 items shows 2/2, and item 0 later shows 1/2.
        assertEquals("2/2", screen.findViewById<TextView>(R.id.gallery_index)!!.text.toString())
        // The extra map passed to startGallery is kept in GalleryActivity.paramsMap.
        assertEquals(hashMapOf<String, Any>("from" to "test"), GalleryActivity.paramsMap)

        // the video page it opens on plays; turning to the picture pauses it
        val video = (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<GalleryVideoView>().single()
        assertTrue(video.videoView.isPlaying)
        // With smoothScroll false, the page turns at once, so only the posted work needs idling.
        pager.setCurrentItem(0, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(video.videoView.isPlaying)
        assertEquals("1/2", screen.findViewById<TextView>(R.id.gallery_index)!!.text.toString())

        screen.finish()
        // finish() leaves the result on the activity, where the shadow reads it back.
        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(0, result.getIntExtra("index", -1))
        // The status map is keyed by media index, so the video's entry is at 1.
        @Suppress("UNCHECKED_CAST")
        val status = result.getSerializableExtra("resume_play_status") as Map<Int, GalleryVideoLastStatus>
        // the video was playing when it was left, so the caller goes on playing it
        assertTrue(status[1]!!.arePlaying)
    }
}
