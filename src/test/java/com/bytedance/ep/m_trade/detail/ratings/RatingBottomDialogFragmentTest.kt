/*
 * Shows RatingBottomDialogFragment with showNow in a plain FragmentActivity and taps its one
 * action view. The first newInstance argument chooses between the delete label and the report
 * label. A delete the server accepts removes the rating row and dismisses the sheet. A report adds
 * a rating_report row and leaves the rating in place. A delete the server refuses shows a failure
 * toast and does not call the callback. Server effects are checked by polling the store, because
 * the requests finish after the tap returns.
 */
package com.bytedance.ep.m_trade.detail.ratings

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_trade.R
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import epserver.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RatingBottomDialogFragmentTest {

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

    /**
     * Every rating belongs to course 9 and goods 5 with score 5; only the rating id and user vary.
     */
    private fun rating(id: Long, user: Long) = JsonObject().apply {
        addProperty("rating_id", id)
        addProperty("course_id", 9)
        addProperty("goods_id", 5)
        addProperty("user_id", user)
        addProperty("score", 5)
    }

    /** Waits (bounded) until the server replacement's table shows what the request did. */
    private fun awaitServer(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun deletingTheViewersOwnRatingRemovesItOnTheServerAndClosesTheSheet() {
        val ratings = server.store().table("rating", "rating_id")
        ratings.insert(rating(11, user = 1))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // true selects the delete label. 5, 9 and 11 match the seeded row's goods, course and
        // rating ids.
        val sheet = RatingBottomDialogFragment.newInstance(true, 5, 9, 11, null, null)
        // showNow commits at once, so requireView works on the next line.
        sheet.showNow(activity.supportFragmentManager, RatingBottomDialogFragment.TAG)
        val action = sheet.requireView().findViewById<TextView>(R.id.trade_tv_action)
        assertEquals("删除", action.text)

        action.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the looper is idled, the sheet is no longer added.
        assertFalse(sheet.isAdded)
        awaitServer { ratings.get(11) == null }
    }

    @Test
    fun anotherUsersRatingIsReportedInstead() {
        server.store().table("rating", "rating_id").insert(rating(12, user = 2))
        val reports = server.store().table("rating_report", "report_id")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // false selects the report label for the same kind of row.
        val sheet = RatingBottomDialogFragment.newInstance(false, 5, 9, 12, null, null)
        sheet.showNow(activity.supportFragmentManager, RatingBottomDialogFragment.TAG)
        val action = sheet.requireView().findViewById<TextView>(R.id.trade_tv_action)
        assertEquals("我要举报", action.text)

        action.performClick()
        awaitServer { reports.where { Store.lng(it, "rating_id") == 12L }.size == 1 }
        // Reporting leaves the rating itself in the store.
        assertTrue(server.store().table("rating", "rating_id").get(12) != null)
    }

    @Test
    fun aDeleteTheServerRefusesIsReportedAsFailedAndNothingIsRemoved() {
        val ratings = server.store().table("rating", "rating_id")
        // This row belongs to user 2, not user 1 as in the accepted delete; the test expects the
        // server to refuse it.
        ratings.insert(rating(13, user = 2))
        val deleted = mutableListOf<Long>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The callback records 13 only if the sheet calls it, so an empty list shows it was
        // skipped.
        val sheet = RatingBottomDialogFragment.newInstance(true, 5, 9, 13, { deleted.add(13) }, null)
        sheet.showNow(activity.supportFragmentManager, RatingBottomDialogFragment.TAG)

        sheet.requireView().findViewById<TextView>(R.id.trade_tv_action).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        // The toast is shown on the main thread, so each round idles the looper as well as waiting
        // for the server.
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The toast uses a custom view, and its text is read from tv_toast_content.
        val toast = ShadowToast.getLatestToast()!!.view!!.findViewById<TextView>(com.bytedance.ep.uikit.R.id.tv_toast_content)
        assertEquals("删除失败", toast.text.toString())
        assertTrue(deleted.isEmpty())
        assertTrue(ratings.get(13) != null)
    }
}
