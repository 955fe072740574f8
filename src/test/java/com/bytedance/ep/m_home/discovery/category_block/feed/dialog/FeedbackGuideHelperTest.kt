/*
 * Opens the feedback popup for a goods card and picks a reason, then checks that the feedback
 * reached a local ApiServer and that the removal callback ran. The card is a plain, sized View
 * placed in the activity, so the popup has an anchor with real bounds. The reason is picked by
 * building the grid adapter's view for position 2 and calling performItemClick with it. The
 * server's feedback table is polled because the request completes in real time, outside the
 * looper's schedule.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.GridView
import androidx.fragment.app.Fragment
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.common.model.ItemGoodsFeedCell
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.modelitem.Item
import com.bytedance.ttnet.utils.RetrofitUtils
import epserver.ApiServer
import epserver.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedbackGuideHelperTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aReasonPickedOnACardIsSentToTheServerAndTheCardRemoved() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = View(activity)
        // The 600 by 800 layout params give the card its size once a layout pass runs.
        activity.setContentView(FrameLayout(activity).apply { addView(card, FrameLayout.LayoutParams(600, 800)) })
        // Runs the pending layout before the popup is anchored to the card.
        shadowOf(Looper.getMainLooper()).idle()
        val cell = ItemGoodsFeedCell(Item(goods = Goods(goodsId = 77)))
        var removed = false

        // The host is a new Fragment that is not attached to any activity. The callback records
        // that the card was asked to be removed.
        FeedbackGuideHelper.show(Fragment(), card, cell) { removed = true }
        shadowOf(Looper.getMainLooper()).idle()

        // the popup's reason grid: tap the third reason ("seen too often")
        val popupRoot = shadowOf(activity.application).latestPopupWindow.contentView
            .findViewById<GridView>(R.id.home_feedback_reason_grid)
        // getView builds the third item's view from the adapter, because performItemClick needs a
        // view for the position.
        val reason = popupRoot.adapter.getView(2, null, popupRoot)
        popupRoot.performItemClick(reason, 2, popupRoot.adapter.getItemId(2))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val sent = server.store().table("recommend_feedback", "feedback_id")
        await { sent.all().isNotEmpty() }
        // The reason at position 2 is sent as feedback_type 4, together with the goods id 77 from
        // the cell.
        assertEquals(4L, Store.lng(sent.all()[0], "feedback_type"))
        assertEquals(77L, Store.lng(sent.all()[0], "goods_id"))
        assertTrue(removed)
    }

    /**
     * Checks done every 10 ms of wall time and idles the main looper between checks, for at most
     * 30 s. It returns without failing when time runs out.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
