/*
 * Holds a registered IPlatform and shows a dialog through it; PlatformGivingImpl implements it and
 * PlatformGivingHelper calls it.
 */
package com.bytedance.ep.i_im

import com.bytedance.news.common.service.manager.IService

interface IPlatformGiving : IService {
    fun registryPlatform(platform: IPlatform)
    fun showDialog(userId: Long, targetId: Long)
}
