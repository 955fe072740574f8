/*
 * Drives the playback screen end to end under Robolectric. Each test makes a room on the test
 * server and has the teacher start it, then finish and close it. It attaches a recorded video row
 * and opens the route, and the router starts ClassroomActivity, which the test then builds from
 * that start intent. The first test waits on the room name, the teacher name, a moving play time
 * and the total length. The second records the analytics events sent while a long press holds the
 * mask. The activity controller is the state the tests share, and the @After step tears it down.
 */
package com.bytedance.ep.m_classroom.root

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.applog.service.AppLogService
import com.bytedance.ep.i_applog.IAppLogService
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.mask.playback.PlaybackMaskFragment
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.google.gson.JsonObject
import edu.drariza.room.FinishAndCloseRoomRequest
import edu.drariza.room.StartRoomRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * A bought class that has ended, from //classroom/playback: the screen enters the recorded room on
 * the server and shows the room and its teacher, its screens handed the room's id, and plays the
 * teacher's recorded video from the play info the server gives for its id.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomPlaybackJobTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only once openPlayback has built the activity; if a test fails before that, it stays
     * null and leave() does nothing.
     */
    private var controller: ActivityController<ClassroomActivity>? = null

    @After
    fun leave() {
        // Runs pause, stop and destroy in lifecycle order, then drains the main looper so work
        // posted while the screen closes runs before the next test starts.
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the ended class [name] for playback. */
    private fun openPlayback(name: String): ClassroomActivity {
        val roomId = ClassroomTestRoom.start(name)
        // The room is started and then finished and closed by the teacher before the route opens,
        // so the screen meets a class that has already ended.
        ClassroomTestRoom.teacherCall("/classroom/room/v1/start_room/", StartRoomRequest(roomId).encode())
        ClassroomTestRoom.teacherCall("/classroom/room/v1/finish_and_close_room/", FinishAndCloseRoomRequest(roomId, "over").encode())
        // The room and the video row share the id vid-rec-1, which ties the room to the row the
        // server gives play info from; the duration of 600.0 seconds is what the first test
        // expects to read as 10:00.
        ClassroomTestRoom.room(roomId).addProperty("video_id", "vid-rec-1")
        ClassroomTestRoom.server.store().table("video", "video_row_id").insert(JsonObject().apply {
            addProperty("video_id", "vid-rec-1"); addProperty("uri", "http://127.0.0.1/rec-1.mp4"); addProperty("duration", 600.0)
        })
        SmartRouter.buildRoute(app, "//classroom/playback").withParam("room_id", roomId).withParam("class_type", "large")
            .withParam("course_id", "11").withParam("lesson_id", "21").withParam("is_purchased", true).open()
        // The router only starts an intent; nextStartedActivity takes it off the shadow
        // application so Robolectric can build and set up the activity it names.
        controller = Robolectric.buildActivity(ClassroomActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        return controller!!.get()
    }

    /**
     * Collects fragments depth first, each followed by its own children, so a fragment nested in
     * another's child manager is found too.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    @Test
    fun anEndedClassIsEnteredForPlayback() {
        val screen = openPlayback("Recorded 1")
        fun text(id: Int) = screen.findViewById<TextView>(id)?.text?.toString()
        idleUntil { text(R.id.tv_room_name) == "Recorded 1" && text(R.id.tv_teacher_name) == "Ms. Lin" }
        // A true tag on the play button, together with a current time past empty and 00:00, means
        // the video is playing and its time has advanced.
        idleUntil { screen.findViewById<ImageView>(R.id.iv_play)?.tag == true && text(R.id.tv_current_time) !in listOf(null, "", "00:00") }
        // 600 seconds in the video row is 10 minutes, so the total reads 10:00.
        idleUntil { text(R.id.tv_duration) == "10:00" }
    }

    @Test
    fun aLongPressReportsItsTimeAtTheTripleRateItPlays() {
        val screen = openPlayback("Recorded 2")
        idleUntil { screen.findViewById<ImageView>(R.id.iv_play)?.tag == true }
        val mask = fragments(screen.supportFragmentManager).filterIsInstance<PlaybackMaskFragment>().single()
        val sent = mutableListOf<Pair<String, JSONObject>>()
        // Keeps the registered service, or a fresh AppLogService when none is registered, so
        // passed-through calls and the later restore have a target.
        val previous = ServiceManager.getService(IAppLogService::class.java) ?: AppLogService()
        // The proxy answers isInitialized with true and records each onEventV3 name with a copy of
        // its JSON made from its string form. It passes every other call to the previous service.
        ServiceManager.registerInstance(IAppLogService::class.java, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAppLogService::class.java)) { _, method, args ->
            when (method.name) {
                "isInitialized" -> true
                "onEventV3" -> { sent.add(args[0] as String to JSONObject((args[1] as JSONObject).toString())); null }
                else -> method.invoke(previous, *(args ?: arrayOf()))
            }
        } as IAppLogService)
        try {
            val down = SystemClock.uptimeMillis()
            mask.handleRootViewTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
            // Two seconds of main-looper time pass between down and up, which makes the touch a
            // long press rather than a tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            mask.handleRootViewTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100f, 100f, 0))
        } finally {
            // Restored in finally so a failed press does not leave the recording proxy registered
            // for later tests.
            ServiceManager.registerInstance(IAppLogService::class.java, previous)
        }
        // Only the last playback-duration event counts; its rate must be 3.0, the rate played
        // during the hold.
        assertEquals("3.0", sent.last { it.first == "epclass_playback_duration" }.second.getString("rate"))
    }
}
