/*
 * Extends RoomUserController with a student list refresh, updates from channel data, a paged
 * student fetch by offset and limit, and a bulk user info lookup by id.
 */
package com.edu.classroom.user.api

import edu.drariza.room.GetUserInfoResponse
import edu.drariza.student.list.GetUserListResponse
import edu.drariza.student.list.StudentListChannelData
import io.reactivex.Single

interface StudentListController : RoomUserController {
  fun refreshStudentList()
  fun updateStudentList(data: StudentListChannelData)
  fun getUserInfoList2(userIds: List<String>): Single<GetUserInfoResponse>
  fun getStudentList(offset: Int, limit: Int): Single<GetUserListResponse>
}
