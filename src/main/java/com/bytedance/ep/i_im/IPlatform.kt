/*
 * Single-method service that tries to show a new-user dialog for a user and target id;
 * PlatformGivingImpl forwards to it.
 */
package com.bytedance.ep.i_im

import com.bytedance.news.common.service.manager.IService

interface IPlatform : IService {
    fun tryShowNewUserDialog(userId: Long, targetId: Long)
}
