/*
 * Launches a student's live classroom screen in Robolectric, which adds MaskFragment once the room
 * is entered. It then checks three things in order. First, the mask's title takes the room's name.
 * Next, a touch passed to handleRootTouch turns the top container from GONE to VISIBLE. Last,
 * clicking the eye-shield button switches ScreenMask's shown flag on. The title is awaited with
 * idleUntil because it fills asynchronously, while the touch and click are checked straight after
 * they are made.
 */
package com.drariza.scene.teach.mask

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.classroom.util.TokenTrialCache
import com.bytedance.ep.rpc_idl.model.ep.roomapi.TokenTrialResponse
import com.drariza.scene.base.b.ScreenMask
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.log.SceneEventReporter
import com.drariza.scene.teach.R
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ui.framework.ClassroomActivity2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * The scene classroom's mask in a student's live classroom: it carries the entered room's name; a
 * touch on the classroom shows its bars, and its eye-shield button turns the eye shield on.
 */
@RunWith(RobolectricTestRunner::class)
class MaskFragmentJobTest {

    /** A student's scene classroom screen: once the room is entered it installs the mask. */
    class StudentScreen : ClassroomActivity2() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // Set before super.onCreate, when an activity's theme must already be in place;
            // AppCompat views need an AppCompat theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }

        override fun onLoading() {}

        override fun onSuccess() {
            SceneBaseFragment.init(SceneEventReporter(Bundle().apply { putString("enter_from", "scene_sdk") }))
            // commitNow adds the mask at once, so the lookup right after setup finds it.
            supportFragmentManager.beginTransaction().add(android.R.id.content, MaskFragment()).commitNow()
        }

        override fun onError(throwable: Throwable?) {
            // A failure to enter the room fails the test here, instead of leaving idleUntil to
            // wait.
            throw AssertionError(throwable)
        }
    }

    private var controller: ActivityController<StudentScreen>? = null

    @After
    fun close() {
        // Tears the activity down through pause, stop and destroy; nothing happens if it was never
        // built.
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun theMaskShowsTheRoomOnATouchAndTurnsTheEyeShieldOn() {
        val roomId = ClassroomTestRoom.start("Biology 8")
        // The client acts as the room's student user.
        TokenTrialCache.setTokenTrialResponse(TokenTrialResponse(userId = ClassroomTestRoom.USER_ID))
        val intent = Intent(RuntimeEnvironment.getApplication(), StudentScreen::class.java)
            .putExtra("room_id", roomId)
            .putExtra("scene", "Live")
            .putExtra("client_type", "ClientTypeStudentNormal")
        controller = Robolectric.buildActivity(StudentScreen::class.java, intent).setup()
        val mask = controller!!.get().supportFragmentManager.fragments.filterIsInstance<MaskFragment>().single()
        // Waits for the view, since requireView throws while it is null.
        ClassroomTestRoom.idleUntil { mask.view != null }
        val title = mask.requireView().findViewById<TextView>(R.id.title_mask_scene)
        ClassroomTestRoom.idleUntil { title.text.isNotEmpty() }
        assertEquals("Biology 8", title.text.toString())

        val top = mask.requireView().findViewById<View>(R.id.mask_top_container)
        // The bars start hidden, so the VISIBLE check below shows that the touch brought them up.
        assertEquals(View.GONE, top.visibility)
        val now = SystemClock.uptimeMillis()
        // A down event at (10, 10) with down time and event time both now; it is handed to
        // handleRootTouch directly rather than dispatched through the view tree.
        mask.handleRootTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(View.VISIBLE, top.visibility)

        // ScreenMask's flag is cleared first, so the assertion below passes only if the click
        // turned it on.
        ScreenMask.setMaskShown(false)
        // performClick runs the button's click listener at once, so the flag is checked without
        // idling.
        mask.requireView().findViewById<View>(R.id.eye_shield_btn).performClick()
        assertTrue(ScreenMask.isMaskShown())
    }
}
