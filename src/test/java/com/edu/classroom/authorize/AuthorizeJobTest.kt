/*
 * Checks that rights granted in the room's auth_data fsm field are published as this room's
 * GroupAuth. The authorizer is subscribed before the room is entered, and each publication is
 * collected. The teacher first sets rights under this room's id, then only under another room's
 * id; the last publication must then hold an empty user map.
 */
package com.edu.classroom.authorize

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.authorize.decoder.AuthFieldDecoder
import edu.drariza.common.AuthData
import edu.drariza.common.FsmField
import edu.drariza.common.GroupAuth
import edu.drariza.common.UserAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** The rights the teacher grants in the room's fsm ("auth_data") reach the board as this room's GroupAuth. */
@RunWith(RobolectricTestRunner::class)
class AuthorizeJobTest {
    @Test
    fun theRoomsGrantedRightsArePublishedAndAnotherRoomsAreNot() {
        // The auth_data field decoder is added to the base field decoders, so the store can decode
        // the teacher's field.
        val room = InteractTestRoom(ClassroomTestRoom.start("Authorize 1"), fieldDecoders = mapOf("auth_data" to AuthFieldDecoder()))
        val auths = CopyOnWriteArrayList<GroupAuth>()
        // The test subscribes before entering, so no publication made during entry is missed.
        AuthorizeFactory.createAuthorizer(room.roomId, room.fsm).observeGroupAuth().subscribe { auths.add(it) }
        room.enter()

        val granted = GroupAuth.Builder().UserAuthMap(mapOf(ClassroomTestRoom.USER_ID to UserAuth.Builder().build())).build()
        // The rights are keyed by this room's id, encoded as AuthData, and sent with the
        // FieldStatusUnknown status.
        room.teacherSetsField("auth_data", FsmField.FieldStatus.FieldStatusUnknown.value,
            AuthData.Builder().GroupAuthMap(mapOf(room.roomId to granted)).build().encode())
        // The test waits until the latest publication grants rights to USER_ID.
        idleUntil { auths.lastOrNull()?.UserAuthMap?.containsKey(ClassroomTestRoom.USER_ID) == true }

        // Rights of another room only: this room's are empty.
        room.teacherSetsField("auth_data", FsmField.FieldStatus.FieldStatusUnknown.value,
            AuthData.Builder().GroupAuthMap(mapOf("another-room" to granted)).build().encode())
        // With no entry for this room's id, the published user map is expected to be empty.
        idleUntil { auths.last().UserAuthMap.isEmpty() }
        // At least the granting publication and the empty one must both have been seen.
        assertTrue(auths.size >= 2)
        assertEquals(emptyMap<String, UserAuth>(), auths.last().UserAuthMap)
    }
}
