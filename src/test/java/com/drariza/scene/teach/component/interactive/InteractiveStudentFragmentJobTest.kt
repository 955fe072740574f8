/*
 * Drives the student interactive bar inside a minimal ClassroomActivity2 screen built from an
 * intent with room_id, scene and client_type extras. The screen adds the bar only in onSuccess,
 * after the room is entered. From the bar, the feedback button opens a child fragment tagged
 * feedback, whose option list fills from the server's problem-type table. Submitting writes a
 * classroom_feedback row, which the test reads back from the server store before waiting for the
 * panel to go away. The @After step destroys the screen.
 */
package com.drariza.scene.teach.component.interactive

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.classroom.util.TokenTrialCache
import com.bytedance.ep.rpc_idl.model.ep.roomapi.TokenTrialResponse
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.log.SceneEventReporter
import com.drariza.scene.teach.R
import com.drariza.scene.teach.component.feedback.FeedbackFragment
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.ui.framework.ClassroomActivity2
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * The student's interactive bar in a student's live classroom: its feedback button opens the
 * feedback panel with the app's problem types from the server replacement; a chosen problem with a
 * description is submitted for the room, and the panel closes.
 */
@RunWith(RobolectricTestRunner::class)
class InteractiveStudentFragmentJobTest {

    /** A student's scene classroom screen: once the room is entered it installs the interactive bar. */
    class StudentScreen : ClassroomActivity2() {
        /**
         * The AppCompat theme must be set before super.onCreate, since the screen is an AppCompat
         * activity.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }

        override fun onLoading() {}

        override fun onSuccess() {
            // The scene's base fragment is given an event reporter whose bundle carries
            // enter_from, before the bar is created.
            SceneBaseFragment.init(SceneEventReporter(Bundle().apply { putString("enter_from", "scene_sdk") }))
            // commitNow adds the bar synchronously, so it is listed among the fragments as soon as
            // onSuccess returns.
            supportFragmentManager.beginTransaction().add(android.R.id.content, InteractiveStudentFragment()).commitNow()
        }

        /**
         * Any error while entering the room fails the test at once.
         */
        override fun onError(throwable: Throwable?) {
            throw AssertionError(throwable)
        }
    }

    private var controller: ActivityController<StudentScreen>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun aChosenProblemWithItsDescriptionIsSubmittedForTheRoom() {
        val roomId = ClassroomTestRoom.start("Chemistry 3")
        // The signed-in user is the room's student.
        TokenTrialCache.setTokenTrialResponse(TokenTrialResponse(userId = ClassroomTestRoom.USER_ID))
        val types = ClassroomTestRoom.server.store().table("classroom_feedback_problem_type", "problem_type_id")
        types.remove { true } // the problem types of other tests' rooms
        // Both problem types carry the configured app's aid; the test expects exactly these two
        // options.
        val aid = ClassroomConfig2.instance.appProperty.aid
        // insert returns the stored row, and its problem_type_id is compared with the submitted
        // list later.
        val stutter = types.insert(JsonObject().apply { addProperty("app_id", aid); addProperty("name", "video stutters") })
        types.insert(JsonObject().apply { addProperty("app_id", aid); addProperty("name", "no sound") })
        val intent = Intent(RuntimeEnvironment.getApplication(), StudentScreen::class.java)
            .putExtra("room_id", roomId)
            .putExtra("scene", "Live")
            .putExtra("client_type", "ClientTypeStudentNormal")
        controller = Robolectric.buildActivity(StudentScreen::class.java, intent).setup()
        // single() requires onSuccess to have added the bar exactly once during setup().
        val bar = controller!!.get().supportFragmentManager.fragments.filterIsInstance<InteractiveStudentFragment>().single()
        ClassroomTestRoom.idleUntil { bar.view != null }

        bar.requireView().findViewById<View>(R.id.feedback_button_scene).performClick()
        ClassroomTestRoom.idleUntil { bar.childFragmentManager.findFragmentByTag("feedback")?.view != null }
        val panel = bar.childFragmentManager.findFragmentByTag("feedback") as FeedbackFragment
        val options = panel.requireView().findViewById<RecyclerView>(R.id.rv_options)
        // Waits for both server problem types to appear. While there is no adapter, the count is
        // treated as 0.
        ClassroomTestRoom.idleUntil { (options.adapter?.itemCount ?: 0) == 2 }
        // The list is measured and laid out by hand so that its first row exists as a child to
        // click. AT_MOST lets the list take only the height it needs.
        options.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        options.layout(0, 0, 900, options.measuredHeight)
        // The first row is expected to be video stutters, the type whose id the assertion below
        // checks.
        options.getChildAt(0).performClick()
        panel.requireView().findViewById<EditText>(R.id.et_description).setText("the picture freezes")
        panel.requireView().findViewById<View>(R.id.tv_submit).performClick()

        val saved = ClassroomTestRoom.server.store().table("classroom_feedback", "feedback_id")
        // Submission is asynchronous, so the test waits for the row before reading it with
        // single().
        ClassroomTestRoom.idleUntil { saved.where { it.get("room_id").asString == roomId }.isNotEmpty() }
        val feedback = saved.where { it.get("room_id").asString == roomId }.single()
        assertEquals("the picture freezes", feedback.get("problem_desc").asString)
        // Only the chosen type is sent, as a one-element list of ids.
        assertEquals(listOf(stutter.get("problem_type_id").asLong), feedback.getAsJsonArray("problem_type_id_list").map { it.asLong })
        // The panel is removed from the bar's child fragments after a submit.
        ClassroomTestRoom.idleUntil { bar.childFragmentManager.findFragmentByTag("feedback") == null }
    }
}
