/*
 * Declares read, upsert, delete and progress-update operations on lesson download records, each
 * taking an optional SQLiteDatabase and reporting writes as a Boolean.
 */
package com.bytedance.ep.m_video_lesson.download.model

import android.database.sqlite.SQLiteDatabase
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

interface LessonDownloadDao {

    /**
     * 查询课时信息
     */
    fun queryLesson(courseId: Long, lessonId: Long, database: SQLiteDatabase? = null): LessonInfo?

    /**
     * 查询下载信息列表
     */
    fun queryLessonDownloadInfos(
        courseId: Long,
        database: SQLiteDatabase?
    ): List<LessonDownloadInfo>?

    /**
     * 删除下载信息
     */
    fun deleteLessonDownloadInfo(info: LessonDownloadInfo, database: SQLiteDatabase? = null): Boolean

    /**
     * Takes a whole list but returns one Boolean for all of it, not one per record.
     */
    fun upsertLessonDownloadInfoList(
        list: List<LessonDownloadInfo>,
        database: SQLiteDatabase? = null
    ): Boolean

    /**
     * Unlike deleteLessonDownloadInfo, the database parameter has no default, so callers must pass
     * one or null.
     */
    fun deleteLessonDownloadInfoById(id: Long, database: SQLiteDatabase?): Boolean

    fun upsertLessonDownloadInfo(record: LessonDownloadInfo, database: SQLiteDatabase? = null): Boolean

    fun updateDownloadProgress(info: LessonDownloadInfo, database: SQLiteDatabase? = null): Boolean
}
