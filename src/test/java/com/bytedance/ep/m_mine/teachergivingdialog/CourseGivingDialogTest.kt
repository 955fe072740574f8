/*
 * Drives the teacher course-giving dialog against an in-process API server that each test seeds
 * itself. The first test hands the dialog a prepared response and taps a course's get button. The
 * other two open an offer through its route and let the host activity fetch and show it. Each test
 * then reads the server's order table to check what receiving wrote. startServer publishes the
 * fresh server's URL under RetrofitUtils' server property before any activity starts, and
 * stopServer closes whatever dialog openOffer kept in shown before the server goes away, because
 * the app's dialog queue outlives the test.
 */
package com.bytedance.ep.m_mine.teachergivingdialog

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.dialog.outside.DialogQueueManager
import com.bytedance.ep.basebusiness.dialog.outside.DialogSwitch
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.rpc_idl.model.ep.apipopup.CheckReceiveGoodsResponse
import com.bytedance.router.j
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CourseGivingDialogTest {

    /**
     * A new server per test, so rows inserted by one test never reach the next; it is started in
     * startServer and closed in stopServer.
     */
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // Set before any activity is built, so requests made during setup already carry this
        // server's URL; stopServer clears it again.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        DialogQueueManager.closeDialog(null, 0) // a dialog another test left open no longer blocks the queue
        DialogSwitch.setEnabled(false) // nor a feed guide another test left showing
    }

    /**
     * The dialog root that openOffer found; it stays null in the first test, where the ?. call
     * skips the close click.
     */
    private var shown: View? = null

    @After
    fun stopServer() {
        // closed as the user closes it: the dialog queue is the app's, and a dialog left showing holds back the next
        shown?.findViewById<View>(ResourceIds.Ids.iv_close)?.performClick()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theGiftsAreListedByTeacherAndOneIsReceivedWithATap() {
        // Goods 31 belongs to course 7 here, while gift() names course 31 for it; the order
        // asserted below carries 7, so the course comes from this server row and not from the
        // dialog's data.
        server.store().table("goods", "goods_id").insert(JsonObject().apply {
            addProperty("goods_id", 31)
            addProperty("course_id", 7)
        })
        // Offer 501 is the one the first gift row receives; its receive_id ends up in the order's
        // source as pop_up:501.
        server.store().table("pop_up_offer", "receive_id").insert(JsonObject().apply {
            addProperty("receive_id", 501)
            addProperty("goods_id", 31)
            addProperty("pop_scene", 3)
        })
        // Three gifts, two from Ann and one from Bo, make five rows: Ann's header, Piano, Violin,
        // Bo's header and Chess. The itemCount of 5 and the child indexes 0, 1 and 3 below rely on
        // this order.
        val gifts = Gson().fromJson(
            """{"gift_course": [${gift(501, 31, "Ann", "Piano")}, ${gift(502, 32, "Ann", "Violin")}, ${gift(503, 33, "Bo", "Chess")}]}""",
            CheckReceiveGoodsResponse::class.java
        )

        // The host screen opened from a system message; its own check finds no offer 0 and stays.
        val intent = Intent(RuntimeEnvironment.getApplication(), CourseGivingDialogActivity::class.java)
            .putExtra("course_giving_receive_id", 0L)
        val activity = Robolectric.buildActivity(CourseGivingDialogActivity::class.java, intent).setup().get()
        // The response reaches the dialog as a serializable argument under the dialog's own tag,
        // so this dialog fills its list without a request.
        val dialog = CourseGivingDialog().apply {
            arguments = Bundle().apply { putSerializable(CourseGivingDialog.COURSE_GIVING_RESPONSE_TAG, gifts) }
        }
        dialog.show(activity.supportFragmentManager, "course_giving")
        // Runs the posted fragment transaction so the dialog's view exists before requireView is
        // called.
        shadowOf(Looper.getMainLooper()).idle()

        // Each teacher's header comes before that teacher's courses.
        val list = dialog.requireView().findViewById<RecyclerView>(ResourceIds.Ids.rl_course_giving)
        // A RecyclerView has no child views until it is measured and laid out; 4000 pixels of
        // height leaves room for all five rows, so getChildAt(3) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals("Ann gives you two courses", list.getChildAt(0).findViewById<TextView>(ResourceIds.Ids.tv_course_giving_message).text.toString())
        assertEquals("Piano | Piano lessons", list.getChildAt(1).findViewById<TextView>(ResourceIds.Ids.tv_more_course_name).text.toString())
        assertEquals("Bo gives you a course", list.getChildAt(3).findViewById<TextView>(ResourceIds.Ids.tv_course_giving_message).text.toString())
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(ResourceIds.Ids.v_list_mask).visibility)

        // "Get" on the first course receives it: the server gives the course free and the button says so.
        val get = list.getChildAt(1).findViewById<Button>(ResourceIds.Ids.btn_more_get_course)
        // The click only starts the receive request; await drains the main looper until the
        // response has changed the button text.
        get.performClick()
        await { get.text.toString() == "Received" }
        assertEquals("Received", get.text.toString())
        assertFalse(get.isClickable)
        // single() also checks that the tap made exactly one order.
        val order = server.store().table("order", "order_no").all().single()
        assertEquals(7L, order.get("course_id").asLong)
        assertEquals("pop_up:501", order.get("source").asString)
    }

    /** Offer 501 of goods 31 (course 7, Ann's), opened by its route: the single course's row in the dialog. */
    private fun openOffer(): View {
        // Seeds the course, its goods and an open offer; the deadline is the current time in
        // seconds plus 86400, one day ahead.
        val store = server.store()
        store.table("course", "course_id").insert(Gson().fromJson("""{"course_id": 7, "title": "Piano", "course_title": "Piano lessons",
            "course_type": 2, "preset_lesson_num": 12, "main_teacher": {"name": "Ann"}}""", JsonObject::class.java))
        store.table("goods", "goods_id").insert(Gson().fromJson("""{"goods_id": 31, "course_id": 7, "price": 1990}""", JsonObject::class.java))
        store.table("pop_up_offer", "receive_id").insert(Gson().fromJson(
            """{"receive_id": 501, "goods_id": 31, "pop_scene": 3, "receive_deadline": ${System.currentTimeMillis() / 1000 + 86400}}""", JsonObject::class.java))
        val app = RuntimeEnvironment.getApplication()
        j.a(app, "//course_giving_dialog").a("course_giving_receive_id", 501L).a()
        // Builds the activity from the last intent the application recorded as started, so the
        // route's extras reach it.
        val activity = Robolectric.buildActivity(CourseGivingDialogActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The host activity fetches the offer itself and adds the dialog under course_giving_tag
        // only after the reply, so the test waits for that fragment's view.
        await { activity.supportFragmentManager.findFragmentByTag("course_giving_tag")?.view != null }
        // Kept so that stopServer can close this dialog through its close button.
        shown = activity.supportFragmentManager.findFragmentByTag("course_giving_tag")!!.requireView()
        val list = shown!!.findViewById<RecyclerView>(ResourceIds.Ids.rl_course_giving)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        assertEquals("Ann gives you a course", list.getChildAt(0).findViewById<TextView>(ResourceIds.Ids.tv_course_giving_message).text.toString())
        // Row 0 is Ann's header, so the course row is at index 1.
        return list.getChildAt(1)
    }

    @Test
    fun anOfferOpenedByItsRouteShowsItsCourseAndReceiveRecordsTheFreeOrder() {
        val row = openOffer()
        assertEquals("Piano | Piano lessons", row.findViewById<TextView>(ResourceIds.Ids.tv_single_course_name).text.toString())
        val receive = row.findViewById<Button>(ResourceIds.Ids.btn_single_get_course)
        receive.performClick()
        await { receive.text.toString() == "Received" }
        assertEquals("pop_up:501", server.store().table("order", "order_no").all().single().get("source").asString)
    }

    @Test
    fun anOfferOfACourseAlreadyBoughtIsRefusedWithItsReason() {
        // An order for course 7 already exists; the refused receive must leave the table at this
        // single row.
        server.store().table("order", "order_no").insert(Gson().fromJson("""{"user_id": 1, "course_id": 7, "status": 2}""", JsonObject::class.java))
        val receive = openOffer().findViewById<Button>(ResourceIds.Ids.btn_single_get_course)
        receive.performClick()
        await { receive.text.toString() == "course already bought" }
        assertEquals(1, server.store().table("order", "order_no").all().size)
    }

    /**
     * Builds one entry of the prepared response; course_id is set to goodsId, and the teacher name
     * decides which header the row falls under.
     */
    private fun gift(receiveId: Long, goodsId: Long, teacher: String, title: String) = """
        {"receive_id": $receiveId, "can_receive": true, "receive_deadline": ${System.currentTimeMillis() / 1000 + 86400},
         "cell_data": {"goods": {"goods_id": $goodsId, "default_sku_id": 1, "goods_purchase_info": {"effective_min_price": 1990},
           "sku_list": [{"sku_id": 1, "course_info": {"course_id": $goodsId, "title": "$title", "course_title": "$title lessons",
             "course_type": 2, "main_teacher": {"name": "$teacher"}}}]}}}
    """

    /**
     * Polls for up to 60 seconds, each pass running the main looper's queued work and then
     * sleeping 10 ms. On timeout it returns without failing, so the assertion after each call is
     * what reports it.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
