/*
 * Fetches a user's room group over HTTP by building a request that holds the room id and passing
 * it to GroupApi.
 */
package com.edu.classroom.tools.group

import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.group.GetUserRoomGroupRequest
import edu.drariza.group.GetUserRoomGroupResponse
import io.reactivex.Single
import javax.inject.Inject

/**
 * 获取小组信息
 */
class GroupRepositoryImpl @Inject constructor() :
    GroupRepository {

  /**
   * Built once per repository instance from the shared network service.
   */
  private val groupApi: GroupApi =
      ClassroomConfig2.instance.networkService.create<GroupApi>(
          GroupApi::class.java)

  override fun fetchUserRoomGroup(
      roomId: String): Single<GetUserRoomGroupResponse> {
    return GetUserRoomGroupRequest.Builder().room_id(roomId).build().let {
      groupApi.getUserRoomGroup(it)
    }
  }
}
