/*
 * Calls requestPermissions on a Robolectric activity and plays the system's part in answer(). That
 * helper finds the permission request the activity started for a result and grants the chosen
 * permissions in the shadow application. It then sends back a result intent that holds the names
 * and a result for each one. The first test checks that the check callback reports false when
 * permissions are missing and that the grant callback gets true with the names. It also checks
 * that a second call, with everything already held, reports true without asking again. The second
 * test checks that a refusal reaches only the denied handler.
 */
package com.bytedance.ep.basebusiness.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionUtilsTest {

    private val camera = Manifest.permission.CAMERA
    private val audio = Manifest.permission.RECORD_AUDIO

    /** The system's answer to the permission request that the activity started. */
    private fun answer(activity: Activity, permissions: Array<String>, granted: Set<String>) {
        // Idling first lets the request posted by requestPermissions start, so a started activity
        // is there to read.
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The grants are applied before the result is delivered, so checkSelfPermission matches
        // the answer.
        granted.forEach { shadowOf(activity.application).grantPermissions(it) }
        // Each result lines up with the permission at the same index.
        val results = permissions.map {
            if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }.toIntArray()
        val data = Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results)
        // The answer goes to the activity as the result of the request it started.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun missingPermissionsAreAskedForAndTheGrantIsReported() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val asked = arrayOf(camera, audio)
        var checked: Boolean? = null
        var granted: Pair<Boolean, List<String>>? = null
        // The third argument gets the check's outcome, and the fourth gets whether all were
        // granted and which ones.
        requestPermissions(activity, asked, { checked = it }, { all, which -> granted = all to which.toList() })
        answer(activity, asked, setOf(camera, audio))

        assertEquals(false, checked)
        assertEquals(true to listOf(camera, audio), granted)

        // Held already: only the check reports it, nothing is asked.
        var again: Boolean? = null
        // The grant handler throws if it is ever called, so any second request fails the test.
        requestPermissions(activity, asked, { again = it }, { _, _ -> throw AssertionError("asked again") })
        assertEquals(true, again)
    }

    @Test
    fun aRefusalReachesTheDeniedHandlerOnly() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The shadow package manager will report that a rationale should be shown for the camera.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(camera, true)
        var granted = false
        var denied: List<String>? = null
        // The check callback is null here, and the last argument is the denied handler.
        requestPermissions(activity, arrayOf(camera), null, { _, _ -> granted = true }, { denied = it.toList() })
        answer(activity, arrayOf(camera), emptySet())

        assertFalse(granted)
        assertEquals(listOf(camera), denied)
        assertTrue(activity.checkSelfPermission(camera) != PackageManager.PERMISSION_GRANTED)
    }
}
