/*
 * Checks that the goods' cover video becomes the first banner page and starts playing when its
 * play button is tapped. Unlike the picture banner test, the seeded goods has a cover_video plus a
 * single square picture, so the banner holds two pages. Setup also sets the global animator
 * duration scale to 0, and teardown sets it back to 1. The activity controller is kept in a field
 * so teardown can pause, stop and destroy the page before the server closes. The test waits for
 * the adapter, taps play, idles the main looper, and checks the button, the player, its video id
 * and the layers on it.
 */
package com.bytedance.ep.m_trade.detail.banner

import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_trade.binding.MediaPagerBinding
import com.bytedance.ep.m_trade.databinding.VhBannerVideoBinding
import com.bytedance.ep.m_trade.detail.banner.video.VideoBannerIds
import com.bytedance.ep.m_trade.detail.banner.video.layer.BannerCoverLayer
import com.bytedance.ep.m_trade.detail.banner.video.layer.VideoProgressLayer
import com.bytedance.ep.m_trade.detail.page.GoodsDetailActivity
import com.bytedance.ep.m_trade.detail.page.GoodsDetailFragment
import com.bytedance.keva.Keva
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ss.android.videoshop.mediaview.SimpleMediaView
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The goods page's banner with the goods' cover video from the server: its first page is the video, which plays when its play button is tapped. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailBannerVideoTest {
    private lateinit var server: ApiServer
    /**
     * Nullable so teardown skips the lifecycle steps when the test failed before the activity was
     * built.
     */
    private var controller: ActivityController<GoodsDetailActivity>? = null
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // animations off, as on a test device: the loading layer's looping Lottie strip then shows its frame and does not run
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        Keva.getRepo("keva_xuelang_default_repo").storeBoolean("native_goods_detail_enable", true)
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        server.store().table("course", "course_id").insert(JsonObject().apply { addProperty("course_id", 9) })
        server.store().table("goods", "goods_id").insert(JsonObject().apply {
            addProperty("goods_id", 5)
            addProperty("title", "Fractions")
            addProperty("default_sku_id", 51)
            add("cover_video", JsonObject().apply {
                addProperty("uri", "goods-5")
                addProperty("duration", 20.0)
                // video_model is a JSON string inside the object, not a nested object; its
                // video_id v5 is what the player's play entity reports after the tap.
                addProperty("video_model", "{\"video_id\":\"v5\",\"video_duration\":20}")
            })
            add("square_cover", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("uri", "first")
                    add("url_list", JsonArray().apply { add(JsonObject().apply { addProperty("url", server.url() + "/img/first.png") }) })
                })
            })
            add("sku_list", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("sku_id", 51)
                    add("course_info", JsonObject().apply { addProperty("course_id", 9) })
                })
            })
        })
    }

    @After
    fun stopServer() {
        // Runs before the server closes, so the page winds down its player while the server is
        // still reachable.
        controller?.pause()?.stop()?.destroy()
        Keva.getRepo("keva_xuelang_default_repo").erase("native_goods_detail_enable")
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
        // Sets the global scale back to 1 so later tests in the same process run with animations
        // on.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
    }

    @Test
    fun theGoodsVideoIsTheBannersFirstPageAndPlaysOnTap() {
        assertTrue(SmartRouter.buildRoute(app, "//detail/lesson_detail")
            .withParam("cell_id", "5").withParam("cell_type", "9").withParam("sku_id", "51").open())
        controller = Robolectric.buildActivity(GoodsDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val page = controller!!.get().supportFragmentManager.findFragmentByTag("GoodsDetailFragment") as GoodsDetailFragment
        val banner = MediaPagerBinding.bind(page.binding.pagerLayout.frameLayout.getChildAt(0))
        val deadline = System.currentTimeMillis() + 60_000
        // Same polling as the picture banner test: idle the main looper, sleep 10 ms, and stop
        // after 60 s or once the adapter has items.
        while (banner.pager.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Two pages: one for the cover video and one for the single square picture.
        assertEquals(2, banner.pager.adapter!!.itemCount)
        val list = banner.pager.getChildAt(0) as RecyclerView
        val holder = list.findViewHolderForAdapterPosition(0)
        // Position 0 holds the video view holder, which places the video ahead of the pictures.
        assertTrue(holder is BannerVideoViewHolder<*>)
        val cell = VhBannerVideoBinding.bind(holder!!.itemView)

        // The click may start the player through posted work, so the main looper is idled before
        // anything is checked.
        cell.btnPlay.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The play button is hidden once playback starts.
        assertEquals(View.GONE, cell.btnPlay.visibility)
        val player = cell.videoViewContainer.getChildAt(0) as SimpleMediaView
        assertTrue(player.isPlaying)
        // Both the view and the banner's video manager report playing, so the manager sees the
        // player this cell started.
        assertTrue(BannerVideoManager.isPlaying())
        assertEquals("v5", player.playEntity.videoModel.videoRef.videoId)
        assertEquals(20_000, player.c())
        // the banner's dispatcher put up the cover and loading on set-up and the progress bar on play
        assertTrue(player.b(VideoBannerIds.firstId) is BannerCoverLayer)
        assertTrue(player.b(VideoBannerIds.secondId) is VideoProgressLayer)
    }
}
