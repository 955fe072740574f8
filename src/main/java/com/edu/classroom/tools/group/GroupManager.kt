package com.edu.classroom.tools.group

import com.edu.classroom.room.RoomLifecycleCallbacks
import edu.drariza.common.UserGroupInfo
import io.reactivex.subjects.PublishSubject

/**
 * 获取当前学生的分组信息
 */
interface GroupManager : RoomLifecycleCallbacks {

  /**
   * 分组信息变更Subject
   */
  fun getGroupInfoSubject(): PublishSubject<UserGroupInfo>

}
