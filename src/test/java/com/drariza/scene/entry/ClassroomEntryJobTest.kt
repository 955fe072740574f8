/*
 * Checks the scene entry's hand-off without running the screen it opens. ClassroomEntry.enterRoom
 * is called from a bare Robolectric activity. The test then reads what the call left behind: the
 * intent recorded on the caller's shadow, decoded with ClassroomActivity.restoreEnterRoomData; the
 * template found in the TemplateRegistry singleton; and the callback held by RoomConfig. Because
 * these are held process-wide, the @After step calls ClassroomActivity.release() after every test.
 */
package com.drariza.scene.entry

import android.app.Activity
import com.drariza.scene.teach.ClassroomActivity
import com.drariza.scene.teach.PortraitClassroomActivity
import com.drariza.scene.teach.RoomCloseInfo
import com.drariza.scene.teach.config.RoomConfig
import com.drariza.scene.teach.config.TemplateRegistry
import com.drariza.scene.teach.template.ext.TemplateIds
import com.drariza.scene.teach.template.ext.custom.EpTeacherLiveTemplate
import com.edu.classroom.ClassroomTestRoom
import edu.drariza.common.AuditInfo
import edu.drariza.common.ClientType
import edu.drariza.common.KickOutType
import edu.drariza.common.RoomInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Entering a scene class through the entry, as the live broadcast service calls it: the entered
 * template is registered and the class opens on the template's screen (the portrait classroom for
 * the EP templates) with the enter data it reads; the room's callback is the caller's listener.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomEntryJobTest {

    /**
     * Every callback is empty because this test only checks that a callback is installed, not what
     * it receives.
     */
    private object Silent : RoomListener {
        override fun onError(errorCode: Int, errorMsg: String) {}
        override fun onRoomJoined(roomInfo: RoomInfo) {}
        override fun onRoomClosed(roomCloseInfo: RoomCloseInfo) {}
        override fun onAuditInfo(roomInfo: RoomInfo, auditInfo: AuditInfo) {}
        override fun onKickedOut(roomInfo: RoomInfo, kickoutType: KickOutType) {}
        override fun onRoomStateChanged(roomInfo: RoomInfo, finish: Boolean) {}
        override fun onRoomLeft(roomInfo: RoomInfo) {}
    }

    @After
    fun close() {
        ClassroomActivity.release()
    }

    @Test
    fun aSceneClassEnteredFromTheEntryOpensItsTemplatesScreen() {
        val roomId = ClassroomTestRoom.start("Chemistry 3")
        // setup() drives the calling activity through create, start and resume, so it can start
        // another activity as a real caller would.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The boolean true is read back below as reEnterFirst. The client type is compared by
        // identity, not by equality.
        ClassroomEntry.enterRoom(from, roomId, ClientType.ClientTypeTeacherNormal,
            TemplateIds.EP_TEACHER_LIVE.templateId, true, Silent)

        assertTrue(TemplateRegistry.getInstance().findTemplate(TemplateIds.EP_TEACHER_LIVE.templateId) is EpTeacherLiveTemplate)
        // nextStartedActivity takes the intent the entry started. If nothing was started it is
        // null, and the next line fails.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(PortraitClassroomActivity::class.java.name, intent.component?.className)
        // If the extras cannot be decoded, !! turns that into a NullPointerException that fails
        // the test.
        val data = ClassroomActivity.restoreEnterRoomData(intent.extras)!!
        assertEquals(roomId, data.roomId)
        assertEquals(TemplateIds.EP_TEACHER_LIVE.templateId, data.customTemplateId)
        assertTrue(data.reEnterFirst)
        assertSame(ClientType.ClientTypeTeacherNormal, data.clientType)
        assertTrue(RoomConfig.getRoomCallback() != null)
    }
}
