/*
 * Turns a WorksInfo with one picture and one video into detail rows through WorksDetailFragmentVM.
 * It then inflates and binds the leading row by hand to check its banner. The first row's view
 * type doubles as the layout id to inflate. The holder it creates is bound inside a 720-pixel-wide
 * parent in a live ComponentActivity.
 */
package com.bytedance.ep.m_works.viewholder

import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.m_works.WorksViewTypes
import com.bytedance.ep.m_works.viewmodel.WorksDetailFragmentVM
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelworks.MediaInfo
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo
import com.bytedance.ep.rpc_idl.model.ep.works_common.MediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class WorksMediaViewHolderTest {
    /**
     * Null until the test builds the activity, so tearDown only acts once one exists.
     */
    private var controller: ActivityController<ComponentActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun aWorksWithAPictureAndAVideoLeadsItsDetailListWithABannerOfBoth() {
        val picture = Image(uri = "works/1.png", width = 400, height = 300)
        val video = Video(uri = "v1", width = 640, height = 360, duration = 12.0, coverImage = picture)
        val works = WorksInfo(worksId = "7", text = "my drawing").apply {
            mediaWorksList = listOf(
                MediaInfo(mediaType = MediaType.Image.value, image = picture),
                MediaInfo(mediaType = MediaType.Video.value, video = video)
            )
        }
        // The rows come from getCachedData() on a VM built around this works; the media row is
        // expected first and the text row second.
        val rows = WorksDetailFragmentVM(works).getCachedData()!!.items!!
        val media = rows.first() as WorksCommentItem
        assertTrue(rows[1] is TextItem)

        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val screen = controller!!.get()
        val parent = FrameLayout(screen)
        screen.setContentView(parent, ViewGroup.LayoutParams(720, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Inflating with attachToRoot false and then adding the view gives it layout params from
        // the FrameLayout.
        val view = LayoutInflater.from(screen).inflate(media.getViewType(), parent, false)
        parent.addView(view)
        val holder = media.createHolder(view) as WorksMediaViewHolder
        holder.bind(media)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(WorksViewTypes.ViewTypeIds.WORKS_COMMENT, media.getViewType())
        // With two media the banner title is expected to read "1/2", the first of two.
        assertEquals("1/2", view.findViewById<TextView>(R.id.basebusiness_banner_title).text.toString())
    }
}
