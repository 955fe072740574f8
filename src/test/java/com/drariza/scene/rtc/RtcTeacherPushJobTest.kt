package com.drariza.scene.rtc

import android.Manifest
import android.content.Intent
import android.os.Bundle
import com.drariza.scene.rtc.push.RTCTeacherPushFragment
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.core.ClassroomStart
import com.edu.classroom.ui.framework.ClassroomActivity2
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The scene classroom's teacher push view: once the room is entered, it reports the teacher's
 * camera and microphone permissions (granted on this device) to the room on the server replacement.
 */
@RunWith(RobolectricTestRunner::class)
class RtcTeacherPushJobTest {

    /** A teacher's scene classroom screen: on entering it installs the teacher's push view. */
    class SceneScreen : ClassroomActivity2() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }

        override fun onLoading() {}

        override fun onSuccess() {
            supportFragmentManager.beginTransaction().add(android.R.id.content, RTCTeacherPushFragment()).commitNow()
        }

        override fun onError(throwable: Throwable?) {
            throw AssertionError(throwable)
        }
    }

    @Test
    fun theTeachersPushViewReportsTheDevicePermissionsToTheRoom() {
        val roomId = ClassroomStart.start("Scene push 1")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val intent = Intent(RuntimeEnvironment.getApplication(), SceneScreen::class.java)
            .putExtra("room_id", roomId)
            .putExtra("scene", "Live")
            .putExtra("client_type", "ClientTypeTeacherNormal")
        val controller = Robolectric.buildActivity(SceneScreen::class.java, intent).setup()

        val equipment = ClassroomTestRoom.server.store().table("classroom_equipment", "equipment_id")
        ClassroomTestRoom.idleUntil {
            // each report is one change of the user's devices row: the room's entry reports both
            // permissions once, the push view once more each; both stay permitted
            equipment.where { it.get("room_id").asString == roomId && it.get("version").asLong == 4L &&
                it.get("camera_auth").asBoolean && it.get("microphone_auth").asBoolean }.isNotEmpty()
        }
        // closing the screen leaves the room
        controller.pause().stop().destroy()
        ClassroomTestRoom.idleUntil { ClassroomTestRoom.server.store().table("classroom_member", "member_id")
            .where { it.get("room_id").asString == roomId }.isEmpty() }
    }
}
