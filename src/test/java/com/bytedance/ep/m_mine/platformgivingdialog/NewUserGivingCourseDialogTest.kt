/*
 * Opens the new-user gift dialog route against an ApiServer holding two courses and a present task
 * that lists both and ends a day from now. The activity hosts the dialog as a fragment under a
 * tag, and the test waits for that fragment's view. It lays the list out and checks a heading row
 * plus one row per course. It then taps Receive on Piano and waits until the server holds an order
 * and the button reads "Go to class".
 */
package com.bytedance.ep.m_mine.platformgivingdialog

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.basebusiness.dialog.outside.DialogSwitch
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewUserGivingCourseDialogTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // the dialog queue open, as at a start with no feed guide up (an earlier test's home or
        // selection page may have left its feedback guide showing, which holds queued dialogs)
        DialogSwitch.setEnabled(false)
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theRouteShowsTheTasksGiftCoursesAndOneIsReceivedWithATap() {
        val courses = server.store().table("course", "course_id")
        // A price of 1990 is expected on screen as "19.9", that is, divided by 100 and shown
        // without a trailing zero.
        courses.insert(JsonObject().apply { addProperty("course_id", 7); addProperty("title", "Piano"); addProperty("price", 1990) })
        courses.insert(JsonObject().apply { addProperty("course_id", 8); addProperty("title", "Chess"); addProperty("price", 1200) })
        server.store().table("present_task", "task_id").insert(JsonObject().apply {
            addProperty("task_id", 9)
            add("course_ids", JsonArray().apply { add(7); add(8) })
            // end_time is given in seconds, 86400 ahead of now, so the task is still running when
            // the dialog loads.
            addProperty("end_time", System.currentTimeMillis() / 1000 + 86400)
        })

        val app = RuntimeEnvironment.getApplication()
        // The task id is passed as the Long 9L.
        SmartRouter.buildRoute(app, "//new_user_giving_dialog").withParam("task_id", 9L).open()
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(NewUserGivingCourseDialogActivity::class.java, intent).setup().get()
        // The dialog fragment is added and inflated asynchronously, so its view is awaited before
        // the list is looked up.
        await { activity.supportFragmentManager.findFragmentByTag("new_user_giving_course_tag")?.view != null }

        val dialog = activity.supportFragmentManager.findFragmentByTag("new_user_giving_course_tag")!!
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_giving_course)
        // Layout is needed before getChildAt returns any rows.
        layout(list)
        // Three items: the heading at position 0, then Piano and Chess.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("Free courses for you", list.getChildAt(0).findViewById<TextView>(ResourceIds.Ids.presentTitle).text.toString())
        assertEquals("Piano", list.getChildAt(1).findViewById<TextView>(R.id.course_title).text.toString())
        assertEquals("19.9", list.getChildAt(1).findViewById<TextView>(R.id.course_price).text.toString())
        assertEquals("Chess", list.getChildAt(2).findViewById<TextView>(R.id.course_title).text.toString())

        // "Receive" on the first course: the server gives it free and its button turns to the class.
        list.getChildAt(1).findViewById<Button>(R.id.receive_button).performClick()
        // The short-circuit means the list is re-laid out only after an order row exists, and each
        // round after that. Since layout() always returns true, the || true only attaches that
        // side effect, so the rebound button text can be read.
        await { server.store().table("order", "order_no").all().isNotEmpty() && (layout(list) || true) &&
            list.getChildAt(1).findViewById<Button>(R.id.receive_button).text.toString() == "Go to class" }
        assertEquals("Go to class", list.getChildAt(1).findViewById<Button>(R.id.receive_button).text.toString())
        // A single order for course 7 shows that only Piano was received.
        assertEquals(7L, server.store().table("order", "order_no").all().single().get("course_id").asLong)
    }

    /**
     * 4000 px of height lets all three rows be laid out at once. The true return lets the call sit
     * inside a boolean condition.
     */
    private fun layout(list: RecyclerView): Boolean {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return true
    }

    /**
     * This helper has no assertion of its own, so a condition that never holds is reported by the
     * asserts that follow it.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
