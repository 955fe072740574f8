/*
 * Requests permissions through the wrapper on a bare Robolectric activity, advances the paused
 * main looper by 200 ms so posted work runs, then looks for a PermissionTipView in the window's
 * view tree. Missing storage and camera share one combined tip title, and camera with audio shows
 * the camera title. While the system has not answered, nothing is reported granted. A permission
 * that is already granted goes straight to onGranted with no tip.
 */
package com.bytedance.bd.permission.wapper

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.bd.permission.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionManagerTest {

    /**
     * Keeps every name passed to onGranted across calls; denials are not recorded because no test
     * checks them.
     */
    private class Recorder : PermissionCallback {
        val granted = mutableListOf<String>()
        override fun onGranted(vararg permissions: String) { granted += permissions }
        override fun onDenied(vararg permissions: String) {}
    }

    /**
     * Depth-first search from the given view, returning the first tip found or null when the tree
     * holds none.
     */
    private fun findTip(view: View): PermissionTipView? {
        if (view is PermissionTipView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findTip(view.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun missingPermissionsShowOneFoldedTipWhileTheSystemAsks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recorder = Recorder()
        PermissionManager.create(activity).requestPermissions(
            recorder, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
        )
        // Without advancing the looper, work the manager posts to the main thread would not run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        val tip = findTip(activity.window.decorView)!!
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals(PermissionDescriptions.getTitle("STORAGE_COMBINE_CAMERA"),
            tip.findViewById<TextView>(R.id.instruction_title).text.toString())
        assertTrue(recorder.granted.isEmpty())
    }

    @Test
    fun cameraAndAudioWithoutStorageShowTheCameraTip() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PermissionManager.create(activity).requestPermissions(
            Recorder(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        )
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        assertEquals(PermissionDescriptions.getTitle(Manifest.permission.CAMERA),
            findTip(activity.window.decorView)!!.findViewById<TextView>(R.id.instruction_title).text.toString())
    }

    @Test
    fun grantedPermissionsAreReportedWithoutATip() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Granted on the shadow application, so the permission check finds it held before the
        // request is made.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val recorder = Recorder()
        PermissionManager.create(activity).requestPermissions(recorder, Manifest.permission.RECORD_AUDIO)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), recorder.granted)
        assertNull(findTip(activity.window.decorView))
    }
}
