/*
 * Puts a 720 px wide MediaBanner into a ComponentActivity, gives it one picture and one video, and
 * checks the page label, the pager height, the tap callback and paging. The pager height follows
 * the first item's shape: a 400 by 300 picture at 720 px wide gives 720 × 300 / 400 = 540 px. The
 * activity controller is kept in a field so tearDown can pause, stop and destroy the activity
 * after the test.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.uikit.mediabanner.listener.BannerListListener
import com.bytedance.ep.basebusiness.uikit.mediabanner.model.BannerItem
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MediaBannerTest {
    /**
     * This is nullable, so tearDown does nothing when a test never built the activity.
     */
    private var controller: ActivityController<ComponentActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun aBannerOfAPictureAndAVideoPagesThemAndATappedPictureHandsOnItsPlace() {
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val screen = controller!!.get()
        val banner = MediaBanner(screen)
        screen.setContentView(banner, ViewGroup.LayoutParams(720, ViewGroup.LayoutParams.WRAP_CONTENT))
        var tapped: Pair<Int, Int>? = null
        // The banner reports a tapped picture through onListLoaded, and the test records the
        // position and the item count.
        banner.onMediaClickListener = object : BannerListListener {
            override fun onListLoaded(position: Int, items: List<BannerItem>) {
                tapped = position to items.size
            }
        }
        val picture = Image(uri = "works/1.png", width = 400, height = 300)
        val video = Video(uri = "v1", width = 640, height = 360, duration = 12.0, coverImage = picture)
        banner.setData(listOf(BannerItem.ImageItem(picture), BannerItem.VideoItem(video)))
        // The banner's page setup is posted to the main looper and runs here.
        shadowOf(Looper.getMainLooper()).idle()

        val index = banner.findViewById<TextView>(R.id.basebusiness_banner_title)
        assertEquals(View.VISIBLE, index.visibility)
        // The label shows the page's position plus one over the item count.
        assertEquals("1/2", index.text.toString())
        // landscape first item: 4:3
        assertEquals(540, banner.viewPager.height)

        (banner.findViewById<View>(R.id.iv_banner_image).parent as View).performClick()
        assertEquals(0 to 2, tapped)

        // The page changes without animation, and idling delivers the change so the label becomes
        // "2/2".
        banner.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, banner.currentItem)
        assertEquals("2/2", index.text.toString())
    }
}
