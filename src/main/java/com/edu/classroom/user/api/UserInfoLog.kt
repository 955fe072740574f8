/*
 * A single shared logger built on EduLogger with the name "user_info".
 */
package com.edu.classroom.user.api

import com.edu.classroom.base.log.EduLogger

object UserInfoLog: EduLogger("user_info") {
}
