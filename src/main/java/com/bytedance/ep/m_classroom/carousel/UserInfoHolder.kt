/*
 * Exposes a StudentListController to whatever implements this interface.
 */
package com.bytedance.ep.m_classroom.carousel

import com.edu.classroom.user.api.StudentListController

interface UserInfoHolder {
    val userInfoManager: StudentListController
}
