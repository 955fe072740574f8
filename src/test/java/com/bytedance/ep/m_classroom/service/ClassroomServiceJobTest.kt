package com.bytedance.ep.m_classroom.service

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.i_classroom.IClassroomService
import com.bytedance.ep.i_classroom.lag.LagDialogListener
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.news.common.service.manager.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The classroom service as the other screens reach it after the start: a screen outside the
 * classroom (the live broadcast's end) shows the lag dialog through it; the student's answer
 * reaches the screen's listener, and closing the dialog leaves the screen open.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomServiceJobTest {

    @Test
    fun aScreenOutsideTheClassroomShowsTheLagDialogThroughTheServiceAndStaysOpen() {
        val toggled = mutableListOf<Boolean>()
        val listener = object : LagDialogListener {
            override fun onLagDialogToggled(res: Boolean) { toggled += res }
            override fun onLagInfoReceived(infoList: List<Pair<String, String>>) {}
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        ServiceManager.getService(IClassroomService::class.java)!!.showLagDialog(activity, listener)
        shadowOf(Looper.getMainLooper()).idle()
        val lag = activity.supportFragmentManager.findFragmentByTag("LagDialogFragment")!!.requireView()
        lag.findViewById<View>(ClassroomResources.Id.lagCancelButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals(listOf(false), toggled)
        assertFalse(activity.isFinishing)
    }
}
