package com.edu.classroom.base.permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The permission checker's asks: a second ask for a permission whose system prompt is still open
 * hears the user's answer to that prompt, as the first ask does.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionCheckerTest {

    @Test
    fun aSecondAskWhileThePromptIsOpenHearsTheAnswerToo() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "asks").commitNow()
        val granted = mutableListOf<String>()
        fun ask(name: String) = object : PermissionCallback() {
            override fun onAllGranted() {
                granted.add(name)
            }

            override fun onPermissionDenied(permission: String) {}
        }
        val camera = arrayOf(Manifest.permission.CAMERA)

        PermissionChecker.getInstance().requestPermissions(fragment, camera, ask("first"))
        PermissionChecker.getInstance().requestPermissions(fragment, camera, ask("second"))
        // the user allows the camera in the system prompt
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        PermissionChecker.getInstance().onRequestPermissionsResult(
            activity, camera, intArrayOf(PackageManager.PERMISSION_GRANTED), null
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("first", "second"), granted)
    }
}
