package com.edu.classroom.message.repo.db

import com.edu.classroom.message.repo.dao.MessageDao
import com.edu.classroom.message.repo.dao.PlaybackInfoDao

/**
 * classname  :DaoProvider
 */
interface DaoProvider {
    // 消息相关
    fun messageDao(): MessageDao

    // 回放时间相关
    fun playbackInfoDao(): PlaybackInfoDao
}
