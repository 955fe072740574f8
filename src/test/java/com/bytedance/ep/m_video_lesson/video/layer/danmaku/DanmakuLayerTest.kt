/*
 * Opens the course page and checks the danmaku layer. One test checks that the lesson's danmakus
 * are drawn at their times. Others check that they can be switched off and on in the more panel
 * and the full-screen toolbars, with the setting kept for the next page, and that a signed-in user
 * can send one from the toolbar's input. Setup links lesson 71 to video group 710 and seeds
 * danmakus for that group and for group 999, which must never show. What is on screen is read by
 * drawing the player onto a canvas that records text, while the clock moves in 16 ms frames.
 * Teardown destroys every page, puts the account back in tourist mode, saves settings, then clears
 * the URL property and closes the server.
 */
package com.bytedance.ep.m_video_lesson.video.layer.danmaku

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import com.bytedance.ep.m_account.R as AccountR
import com.bytedance.ep.m_account.view.AccountActivity
import com.bytedance.ep.danmaku.input.DanmakuInputDialog
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.more.MoreActionLayer
import com.bytedance.ep.uikit.widget.CheckImageView
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import epserver.Store
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController

/** The course page's danmaku layer: the lesson's danmakus from the server show over the video at their time. */
@RunWith(RobolectricTestRunner::class)
class DanmakuLayerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * More than one page can be open per test; the switch-off test opens two.
     */
    private val pages = mutableListOf<ActivityController<VideoLessonActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        // video_group_id 710 is what ties this lesson's danmakus to the group_id of the rows
        // below.
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "title" to "Lesson 71",
            "video_group_id" to 710L))
        store.table("video", "video_row_id").insert(row("video_id" to "v71", "lesson_id" to 71L, "uri" to "uri-71",
            "video_model" to "{\"video_id\":\"v71\",\"video_duration\":600}"))
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
        // offset_time is in seconds. Two danmakus of group 710 fall at 3 s and 20 s; the group 999
        // one also falls at 3 s, so it would show at the same moment if the group were ignored.
        val danmakus = store.table("danmaku", "danmaku_id")
        danmakus.insert(row("group_id" to 710L, "text" to "hello at 3", "offset_time" to 3L))
        danmakus.insert(row("group_id" to 710L, "text" to "later at 20", "offset_time" to 20L))
        danmakus.insert(row("group_id" to 999L, "text" to "another video's", "offset_time" to 3L))
    }

    @After
    fun stopServer() {
        pages.forEach { it.pause().stop().destroy() }
        // back to a new install's state: signed out, in tourist mode (signing in ended it)
        ServiceManager.getService(IAccountService::class.java).setTouristMode(true)
        // Saves the settings, so the tourist mode set above is kept for the next test.
        SettingsFacade.getInstance().saveSettings(app)
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theLessonsDanmakusShowAtTheirTimeAsItPlays() {
        val page = openPage()
        // Four seconds of play puts the player past the 3 s danmaku but well before the one at 20
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        await { "hello at 3" in drawnTexts(page) }
        assertFalse("later at 20" in drawnTexts(page))
        assertFalse("another video's" in drawnTexts(page))

        // further on, the danmakus of that time are asked for and come up
        page.binding.mediaView.seekTo(19_500L)
        await { "later at 20" in drawnTexts(page) }
        assertFalse("hello at 3" in drawnTexts(page))
    }

    @Test
    fun danmakuSwitchedOffInTheMorePanelHidesThemAndStaysOffOnTheNextPage() {
        val page = openPage()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        await { "hello at 3" in drawnTexts(page) }

        // The more panel is reached through the player's state inquirer; onDanmakuChanged(false)
        // is what its switch calls.
        val more = page.binding.mediaView.queryStateInquirer(MoreActionLayer::class.java)!!
        more.onDanmakuChanged(false)
        // Comparing with an empty list makes a failure print any copies still drawn.
        assertEquals(emptyList<String>(), drawnTexts(page).filter { it == "hello at 3" })

        // The second page opens while the first is still alive. It must start with danmakus off,
        // so the choice is stored beyond the page.
        val next = openPage()
        val api = next.binding.mediaView.queryStateInquirer(DanmakuLayerApi::class.java)!!
        assertFalse(api.isDanmakuEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse("hello at 3" in drawnTexts(next))

        // on again: shown again
        next.binding.mediaView.queryStateInquirer(MoreActionLayer::class.java)!!.onDanmakuChanged(true)
        assertTrue(api.isDanmakuEnabled)
        await { "hello at 3" in drawnTexts(next) }
    }

    @Test
    fun theFullScreenToolbarsSwitchTurnsThemOffAndOnAgain() {
        val page = openPage()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        await { "hello at 3" in drawnTexts(page) }
        val api = page.binding.mediaView.queryStateInquirer(DanmakuLayerApi::class.java)!!
        // The switch is looked up inside the full-screen layout, so the toolbar copy is the one
        // pressed.
        val switch = page.findViewById<View>(R.id.fullScreenLayout).findViewById<View>(R.id.danmakuSwitchBtn)

        // the switch starts selected, as the danmakus show: pressed, they go off
        assertTrue(switch.isSelected)
        // Each click flips the enabled state: this one turns it off, and the next turns it back
        // on.
        switch.performClick()
        assertFalse(api.isDanmakuEnabled)
        assertFalse("hello at 3" in drawnTexts(page))

        switch.performClick()
        assertTrue(api.isDanmakuEnabled)
        await { "hello at 3" in drawnTexts(page) }
    }

    @Test
    fun aDanmakuSentFromTheToolbarsInputReachesTheServerAtThePlayPositionAndShows() {
        // Sign-in comes first, so the page opens with the user signed in.
        signInWithPhone("13800138000")
        val page = openPage()
        // After five seconds of play, the danmaku should be sent at offset 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        page.findViewById<View>(R.id.fullScreenLayout).findViewById<View>(R.id.danmakuSendBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The input dialog opened by the send button is the latest dialog.
        val dialog = ShadowDialog.getLatestDialog() as DanmakuInputDialog
        // the lesson waits while the input is up
        assertFalse(page.binding.mediaView.isPlaying)

        // The text has spaces around it, but both the stored and the drawn danmaku must read "my
        // note".
        dialog.findViewById<EditText>(R.id.danmaku_input_edit_text).setText("  my note ")
        dialog.findViewById<View>(R.id.danmaku_send_button).performClick()
        // Sending must close the input and let the lesson play on.
        await { "my note" in drawnTexts(page) }
        assertTrue(page.binding.mediaView.isPlaying)
        val sent = server.store().table("danmaku", "danmaku_id").where { it.get("text").asString == "my note" }
        // Exactly one row with that text, in group 710, at offset 5 s: the play position when the
        // input opened.
        assertEquals(1, sent.size)
        assertEquals(710L, sent[0].get("group_id").asLong)
        assertEquals(5L, sent[0].get("offset_time").asLong)
    }

    private fun openPage(): VideoLessonActivity {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        await { page.binding.mediaView.isPlaying }
        return page
    }

    /** Signs in on the account page with the code the server sends to [mobile]. */
    private fun signInWithPhone(mobile: String) {
        val codes = server.store().table("sms_code", "code_id")
        val activity = Robolectric.buildActivity(AccountActivity::class.java, Intent()).setup().get()
        await { activity.findViewById<LinearLayout?>(AccountR.id.ll_dy_one_login) != null }
        activity.findViewById<ImageView>(AccountR.id.iv_carrier_login)!!.performClick()
        await { activity.findViewById<LinearLayout?>(AccountR.id.login_btn) != null }
        activity.findViewById<CheckImageView>(AccountR.id.privacy_protocol_check)!!.setChecked(true)
        val input = activity.findViewById<AppCompatEditText>(AccountR.id.etInputNumber)!!
        input.setText(mobile)
        activity.findViewById<LinearLayout>(AccountR.id.login_btn)!!.performClick()
        await { codes.all().isNotEmpty() && input.text.isNullOrEmpty() }
        input.setText(Store.str(codes.where { Store.str(it, "mobile") == mobile }.last(), "code"))
        await { activity.isFinishing }
    }

    /** The texts the page's player draws now. */
    private fun drawnTexts(page: VideoLessonActivity): List<String> {
        val view = page.binding.mediaView
        val texts = mutableListOf<String>()
        val canvas = object : Canvas(Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
                texts += text.subSequence(start, end).toString()
            }
        }
        view.draw(canvas)
        return texts
    }

    /**
     * Numbers stay numeric, so group_id and offset_time can be read back with asLong; everything
     * else is stored as text.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /** Lets frames pass (each a 16 ms step of the clock) until [done]. */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
