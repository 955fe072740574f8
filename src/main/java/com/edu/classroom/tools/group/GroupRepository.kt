/*
 * Source of the user's room-group response, fetched by room id.
 */
package com.edu.classroom.tools.group

import edu.drariza.group.GetUserRoomGroupResponse
import io.reactivex.Single

interface GroupRepository {
  fun fetchUserRoomGroup(roomId: String): Single<GetUserRoomGroupResponse>
}
