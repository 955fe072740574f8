/*
 * Reads, writes and deletes course rows in the course_download_info table of
 * LessonDownloadDatabase, delegating each course's lesson rows to a lesson DAO. Each write runs in
 * one transaction together with its lesson changes. The course row is written or deleted only
 * after the lesson DAO reports success, so a failed lesson step rolls back both. Reads return
 * courses ordered by create_time with their lessons attached, queried on the same database handle.
 * Every method catches exceptions, logs them and returns null or false instead of throwing.
 */
package com.bytedance.ep.m_video_lesson.download.model

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.bytedance.ep.m_video_lesson.download.bean.CourseDownloadInfo
import com.bytedance.ep.m_video_lesson.download.database.LessonDownloadDatabase
import com.bytedance.ep.utils.LogHelper

class CourseDownloadInfoModel(lessonDownloadInfoModel: LessonDownloadDao? = null) {
    /**
     * The injected lesson DAO is used when given; otherwise a LessonDownloadInfoModel is created
     * on first use.
     */
    private val lessonModel by lazy {
        lessonDownloadInfoModel ?: LessonDownloadInfoModel()
    }

    /**
     * Returns null, not an empty list, both when the table has no rows and when the query fails;
     * callers must treat both as no courses.
     */
    fun queryCourseDownloadInfoList(): MutableList<CourseDownloadInfo>? {
        var cursor: Cursor? = null
        try {
            with(LessonDownloadDatabase.getInstance().readableDatabase) {
                cursor = rawQuery(
                    "select * from course_download_info order by create_time asc",
                    null
                )
                cursor?.let { c->
                    if (c.moveToFirst()) {
                        var list = mutableListOf<CourseDownloadInfo>()
                        do {
                            // Each row runs a nested lesson query on the same database while this
                            // cursor is still open.
                            list.add(readCourseDownloadInfo(c, this))
                        } while (c.moveToNext())
                        LogHelper.debug("LessonDownload", "CourseDownloadInfoModel.queryCourseDownloadInfoList -> Query succeed:$list")
                        return list
                    }
                }
                return null
            }
        } catch (e: Exception) {
            LogHelper.error("LessonDownload","CourseDownloadInfoModel.queryCourseDownloadInfoList -> Query failed:$e")
        } finally {
            // Runs on every path, including the returns inside the with block, so the cursor is
            // always released.
            cursor?.let {
                try {
                    it.close()
                } catch (e: Exception) {
                    LogHelper.error("LessonDownload","CourseDownloadInfoModel.queryCourseDownloadInfoList -> Cursor close failed:e")
                }
            }
        }
        return null
    }

    fun deleteCourseDownloadInfo(courseId: Long): Boolean {
        var db: SQLiteDatabase? = null
        try {
            db = LessonDownloadDatabase.getInstance().writableDatabase
            // Lesson rows are deleted first inside the transaction. The course row is deleted and
            // the transaction marked successful only when that call returns true; otherwise
            // endTransaction rolls everything back.
            db?.beginTransaction()

            return lessonModel.deleteLessonDownloadInfoById(courseId, db).takeIf { it }?.let {
                db?.execSQL(
                    "delete from course_download_info where course_id=?",
                    arrayOf(courseId)
                )
                db?.setTransactionSuccessful()
                LogHelper.debug("LessonDownload", "CourseDownloadInfoModel.deleteCourseDownloadInfo -> Delete succeed:$courseId")
                true
            } ?: false
        } catch (e: Exception) {
            LogHelper.error("LessonDownload","CourseDownloadInfoModel.deleteCourseDownloadInfo -> Delete failed:[error=$e, courseId=$courseId]")
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; any false result or
            // exception rolls back. If getting the database throws, db stays null and this step is
            // skipped.
            db?.endTransaction()
        }
        return false
    }

    /**
     * Returns true only when the course row was written and the transaction marked successful.
     */
    fun upsertCourseDownloadInfo(courseDownloadInfo: CourseDownloadInfo): Boolean {
        var db: SQLiteDatabase? = null
        try {
            db = LessonDownloadDatabase.getInstance().writableDatabase
            db?.beginTransaction()
            // With a non-empty lesson list, lessons are upserted first and the course row is
            // written only if that succeeds. A null or empty list takes the run branch and writes
            // just the course row, leaving stored lesson rows untouched.
            courseDownloadInfo.lessonDownloadInfoList?.takeIf { it.isNotEmpty() }?.let {
               lessonModel.upsertLessonDownloadInfoList(it, db).takeIf { r -> r }?.let {
                   db?.execSQL(
                       "replace into course_download_info (course_id,title,course_title,cover,total_lesson_count,create_time,expire_time) values (?,?,?,?,?,?,?)",
                       arrayOf<Any?>(
                           courseDownloadInfo.courseId,
                           courseDownloadInfo.title,
                           courseDownloadInfo.courseTitle,
                           courseDownloadInfo.cover,
                           courseDownloadInfo.totalLessonCount,
                           courseDownloadInfo.createTime,
                           courseDownloadInfo.expireTime
                       )
                   )
                   db?.setTransactionSuccessful()
                   LogHelper.debug("LessonDownload", "CourseDownloadInfoModel.upsertCourseDownloadInfo -> Upsert succeed:$courseDownloadInfo")
                   return true
               } ?: return false
            } ?: kotlin.run {
                db?.execSQL(
                    "replace into course_download_info (course_id,title,course_title,cover,total_lesson_count,create_time,expire_time) values (?,?,?,?,?,?,?)",
                    arrayOf<Any?>(
                        courseDownloadInfo.courseId,
                        courseDownloadInfo.title,
                        courseDownloadInfo.courseTitle,
                        courseDownloadInfo.cover,
                        courseDownloadInfo.totalLessonCount,
                        courseDownloadInfo.createTime,
                        courseDownloadInfo.expireTime
                    )
                )
                db?.setTransactionSuccessful()
                LogHelper.debug("LessonDownload", "CourseDownloadInfoModel.upsertCourseDownloadInfo -> Upsert succeed:$courseDownloadInfo")
                return true
            }
        } catch (e: Exception) {
            LogHelper.error("LessonDownload","CourseDownloadInfoModel.upsertCourseDownloadInfo -> Upsert failed:[error=$e, courseDownloadInfo=$courseDownloadInfo]")
        } finally {
            db?.endTransaction()
        }
        return false
    }

    /**
     * Reads the current row's columns by name, so the table's column order does not matter.
     */
    private fun readCourseDownloadInfo(
        cursor: Cursor,
        db: SQLiteDatabase
    ): CourseDownloadInfo {
        val courseId = cursor.getLong(cursor.getColumnIndex("course_id"))
        val title = cursor.getString(cursor.getColumnIndex("title"))
        val courseTitle = cursor.getString(cursor.getColumnIndex("course_title"))
        val cover = cursor.getString(cursor.getColumnIndex("cover"))
        val totalCount = cursor.getInt(cursor.getColumnIndex("total_lesson_count"))
        val createTime = cursor.getLong(cursor.getColumnIndex("create_time"))
        // Fetches the course's lessons through the lesson DAO on the same db, so each course row
        // costs one extra query.
        val downloadInfoList = lessonModel.queryLessonDownloadInfos(courseId, db)

        val expireTime = cursor.getLong(cursor.getColumnIndex("expire_time"))

        return CourseDownloadInfo(
            courseId = courseId,
            title = title,
            courseTitle = courseTitle,
            cover = cover,
            totalLessonCount = totalCount,
            lessonDownloadInfoList = downloadInfoList,
            createTime = createTime,
            expireTime = expireTime
        )
    }
}
