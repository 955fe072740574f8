package com.drariza.scene.teach.component.roominfo

import edu.drariza.student.list.UserAttr

/** 学生列表情况信息 */
data class StudentListInfo(
  /** 用户列表 */
  val userList: List<UserAttr>,
  /** 在线人数 */
  val onlineUserCount: Int
)
