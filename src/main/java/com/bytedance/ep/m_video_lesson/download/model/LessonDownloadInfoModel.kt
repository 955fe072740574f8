/*
 * Keeps per-lesson download records in the lesson_download_info SQLite table, filtered by
 * course_id and, for single records, by lesson_id. Every method takes an optional database and
 * otherwise uses the shared LessonDownloadDatabase instance, so a caller can pass a handle it
 * already holds. Writes go through upsert statements that keep whichever record has the later
 * create_time. Reads rebuild LessonDownloadInfo objects in cursorToLessonDownloadInfo, which
 * reverses the video model and resolution conversions used on write. Failures are caught, logged
 * under one tag, and returned as null or false rather than thrown.
 */
package com.bytedance.ep.m_video_lesson.download.model

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.database.LessonDownloadDatabase
import com.bytedance.ep.m_video_lesson.download.database.LessonDownloadDatabase.LessonTableSql
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.flutter.vessel.utils.GsonUtils
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel
import org.json.JSONObject

class LessonDownloadInfoModel : LessonDownloadDao {
    /**
     * Returns only the serialized LessonInfo stored for one course and lesson, read from the first
     * matching row. It returns null when no row matches or when the query or the Gson parse fails.
     */
    override fun queryLesson(courseId: Long, lessonId: Long, database: SQLiteDatabase?): LessonInfo? {
        val sql = LessonTableSql
        var cursor: Cursor? = null
        return try {
            val writableDatabase = database ?: LessonDownloadDatabase.getInstance().writableDatabase
            cursor = writableDatabase.rawQuery(
                    "select lesson from lesson_download_info where course_id=? and lesson_id=?",
                    arrayOf(courseId.toString(), lessonId.toString()))
            val lesson = if (cursor.moveToNext()) {
                GsonUtils.fromJson(cursor.getString(cursor.getColumnIndex("lesson")), LessonInfo::class.java)
            } else null
            AppLogger.debug(LogTag, "LessonDownloadInfoModel.queryLesson -> Query succeed:$lesson")
            lesson
        } catch (e: Exception) {
            AppLogger.error(LogTag, "LessonDownloadInfoModel.queryLesson -> Qurey failed:[error=$e, courseId=$courseId, lessonId=$lessonId]")
            null
        } finally {
            try {
                // The finally block closes the cursor on both the success and the failure paths,
                // and a failed close is only logged.
                cursor?.close()
            } catch (e: Exception) {
                AppLogger.error(LogTag, "LessonDownloadInfoModel.queryLesson -> Cursor close failed:e")
            }
        }
    }

    /**
     * Returns every lesson record of a course, but not the stored lesson column. With no rows it
     * returns null rather than an empty list, and it also returns null on any error.
     */
    override fun queryLessonDownloadInfos(courseId: Long, database: SQLiteDatabase?): List<LessonDownloadInfo>? {
        val sql = LessonTableSql
        var cursor: Cursor? = null
        return try {
            val readableDatabase = database ?: LessonDownloadDatabase.getInstance().readableDatabase
            cursor = readableDatabase.rawQuery(
                    "select lesson_id,lesson_num,lesson_title,video_model,resolution,total_duration,played_duration,received_size,total_size,create_time,lesson_status from lesson_download_info where course_id=?",
                    arrayOf(courseId.toString()))
            // The early return still runs the finally block, so the cursor is closed here too.
            if (!cursor.moveToFirst()) return null
            arrayListOf<LessonDownloadInfo>().also { list ->
                do {
                    // Rows whose video_model cannot be parsed come back as null and are skipped.
                    // The list can therefore be shorter than the row count, or even empty.
                    cursorToLessonDownloadInfo(cursor, courseId)?.let {
                        list.add(it)
                    }
                } while (cursor.moveToNext())
                AppLogger.debug(LogTag, "LessonDownloadInfoModel.queryLessonDownloadInfoList -> Query succeed:$list")
            }
        } catch (e: Exception) {
            AppLogger.error(LogTag, "LessonDownloadInfoModel.queryLessonDownloadInfoList -> Query failed:[error=$e, courseId=$courseId]")
            null
        } finally {
            try {
                cursor?.close()
            } catch (e: Exception) {
                AppLogger.error(LogTag, "LessonDownloadInfoModel.queryLessonDownloadInfoList -> Cursor close failed:$e")
            }
        }
    }

    /**
     * Changes only received_size and total_size. execSQL reports no row count, so the method
     * returns true even when no row matches the course and lesson.
     */
    override fun updateDownloadProgress(info: LessonDownloadInfo, database: SQLiteDatabase?): Boolean {
        val sql = LessonTableSql
        return try {
            val writableDatabase = database ?: LessonDownloadDatabase.getInstance().writableDatabase
            writableDatabase?.execSQL("update lesson_download_info set received_size=?, total_size=? where course_id=? and lesson_id=?",
                    arrayOf(info.receivedSize, info.totalSize, info.courseId, info.lessonId))
            AppLogger.debug(LogTag, "LessonDownloadInfoModel.updateDownloadProgress -> Update succeed:$info")
            true
        } catch (e: Exception) {
            AppLogger.error(LogTag, "LessonDownloadInfoModel.updateDownloadProgress -> Update failed:[error=$e, lessonDownloadInfo=$info]")
            false
        }
    }

    /**
     * Removes the single record that matches both ids. It returns true whether or not such a row
     * existed.
     */
    override fun deleteLessonDownloadInfo(info: LessonDownloadInfo, database: SQLiteDatabase?): Boolean {
        val sql = LessonTableSql
        return try {
            (database ?: LessonDownloadDatabase.getInstance().writableDatabase)?.execSQL(
                    "delete from lesson_download_info where course_id=? and lesson_id=?",
                    arrayOf(info.courseId, info.lessonId))
            AppLogger.debug(LogTag, "LessonDownloadInfoModel.deleteLessonDownloadInfo -> Delete succeed:$info")
            true
        } catch (e: Exception) {
            AppLogger.error(LogTag, "LessonDownloadInfoModel.deleteLessonDownloadInfo -> Delete failed:[error=$e, lessonDownloadInfo=$info]")
            false
        }
    }

    /**
     * Despite its name, this takes a course id and deletes the records of every lesson in that
     * course.
     */
    override fun deleteLessonDownloadInfoById(courseId: Long, database: SQLiteDatabase?): Boolean {
        val sql = LessonTableSql
        return try {
            (database ?: LessonDownloadDatabase.getInstance().writableDatabase)?.execSQL(
                    "delete from lesson_download_info where course_id=?",
                    arrayOf(courseId))
            AppLogger.debug(LogTag, "LessonDownloadInfoModel.deleteLessonDownloadInfoByCourseId -> Delete succeed:$courseId")
            true
        } catch (e: Exception) {
            AppLogger.error(LogTag, "LessonDownloadInfoModel.deleteLessonDownloadInfoByCourseId -> Delete failed:[error=$e, courseId=$courseId]")
            false
        }
    }

    /**
     * Upserts one record unless a record with the same courseId and lessonId
     * and a later create time already exists.
     *
     * If the new record has a lesson, it is written to the lesson column as well.
     */
    override fun upsertLessonDownloadInfo(info: LessonDownloadInfo, database: SQLiteDatabase?): Boolean {
        // The 12 column values, without the lesson column, come first, followed by the three
        // values for the not-exists guard. The branches below insert the lesson value or values at
        // index 2, so the list lines up with the placeholders: 17 in the null-lesson statement and
        // 16 in the other.
        val args = mutableListOf<Any?>(
                info.courseId, info.lessonId, info.lessonNum, info.lessonTitle,
                videoModelToJson(info.videoModel), resolutionToInt(info.resolution), info.totalDuration,
                info.playedDuration, info.receivedSize, info.totalSize, info.createTime, info.lessonStatus,
                info.courseId, info.lessonId, info.createTime)
        val sql = LessonTableSql
        // When lesson is null the lesson column keeps the value already stored for the same courseId and lessonId.
        val sql_ = if (info.lesson == null) {
            // The two extra ids feed the subquery that copies the stored lesson. If no row exists
            // yet, the lesson column is written as null.
            args.addAll(2, listOf(info.courseId, info.lessonId))
            "replace into lesson_download_info (course_id,lesson_id,lesson,lesson_num,lesson_title,video_model,resolution,total_duration,played_duration,received_size,total_size,create_time,lesson_status) select ?,?,(select lesson from lesson_download_info where course_id=? and lesson_id=?),?,?,?,?,?,?,?,?,?,? where not exists(select lesson_id from lesson_download_info where course_id=? and lesson_id=? and create_time>?)"
        } else {
            // If serialization fails, lessonToJson returns null, so null is written and any stored
            // lesson is overwritten.
            args.add(2, info.lesson?.let { lessonToJson(it) })
            "replace into lesson_download_info (course_id,lesson_id,lesson,lesson_num,lesson_title,video_model,resolution,total_duration,played_duration,received_size,total_size,create_time,lesson_status) select ?,?,?,?,?,?,?,?,?,?,?,?,? where not exists(select lesson_id from lesson_download_info where course_id=? and lesson_id=? and create_time>?)"
        }
        // The guard skips the write only when a stored row has a strictly later create_time. With
        // a stored time of 100, a new time of 90 is skipped and 100 replaces the row, yet both
        // cases return true.
        return try {
            (database ?: LessonDownloadDatabase.getInstance().writableDatabase)?.execSQL(sql_, args.toTypedArray())
            AppLogger.debug(LogTag, "LessonDownloadInfoModel.upsertLessonDownloadInfo -> Upsert succeed:$info")
            true
        } catch (e: Exception) {
            AppLogger.error(LogTag, "LessonDownloadInfoModel.upsertLessonDownloadInfo -> Upsert failed:[error=$e, lessonDownloadInfo=$info]")
            false
        }
    }

    /**
     * Applies the same per-record statement as upsertLessonDownloadInfo, but inside one
     * transaction, so either all records are written or none are.
     */
    override fun upsertLessonDownloadInfoList(infoList: List<LessonDownloadInfo>, database: SQLiteDatabase?): Boolean {
        val database_ = try {
            database ?: LessonDownloadDatabase.getInstance().writableDatabase
        } catch (e: Exception) {
            AppLogger.error(LogTag, "LessonDownloadInfoModel.upsertLessonDownloadInfoList -> Upsert failed:[error=$e, lessonDownloadInfoList=$infoList]")
            // If getting the database fails, the method returns before a transaction is begun.
            // endTransaction is never reached without a matching beginTransaction.
            return false
        }
        try {
            database_?.beginTransaction()
            // An empty list runs no statements, commits an empty transaction and returns true.
            for (info in infoList) {
                val args = mutableListOf<Any?>(
                        info.courseId, info.lessonId, info.lessonNum, info.lessonTitle,
                        videoModelToJson(info.videoModel), resolutionToInt(info.resolution), info.totalDuration,
                        info.playedDuration, info.receivedSize, info.totalSize, info.createTime, info.lessonStatus,
                        info.courseId, info.lessonId, info.createTime)
                val sql = LessonTableSql
                val sql_ = if (info.lesson == null) {
                    args.addAll(2, listOf(info.courseId, info.lessonId))
                    "replace into lesson_download_info (course_id,lesson_id,lesson,lesson_num,lesson_title,video_model,resolution,total_duration,played_duration,received_size,total_size,create_time,lesson_status) select ?,?,(select lesson from lesson_download_info where course_id=? and lesson_id=?),?,?,?,?,?,?,?,?,?,? where not exists(select lesson_id from lesson_download_info where course_id=? and lesson_id=? and create_time>?)"
                } else {
                    args.add(2, info.lesson?.let { lessonToJson(it) })
                    "replace into lesson_download_info (course_id,lesson_id,lesson,lesson_num,lesson_title,video_model,resolution,total_duration,played_duration,received_size,total_size,create_time,lesson_status) select ?,?,?,?,?,?,?,?,?,?,?,?,? where not exists(select lesson_id from lesson_download_info where course_id=? and lesson_id=? and create_time>?)"
                }
                database_?.execSQL(sql_, args.toTypedArray())
            }
            // The transaction is marked successful only after every statement has run. An
            // exception skips this line, so endTransaction rolls back all rows written so far.
            database_?.setTransactionSuccessful()
            AppLogger.debug(LogTag, "LessonDownloadInfoModel.upsertLessonDownloadInfoList -> Upsert succeed:$infoList")
            return true
        } catch (e: Exception) {
            AppLogger.error(LogTag, "LessonDownloadInfoModel.upsertLessonDownloadInfoList -> Upsert failed:[error=$e, lessonDownloadInfoList=$infoList]")
        } finally {
            // endTransaction runs on both paths. It commits or rolls back depending on whether
            // setTransactionSuccessful was reached.
            database_?.endTransaction()
        }
        return false
    }

    /**
     * Stores the resolution as an index from ResolutionSelector. cursorToLessonDownloadInfo maps
     * it back with getResolutionByIndex, so the two must stay inverse.
     */
    private fun resolutionToInt(resolution: Resolution) = ResolutionSelector.getResolutionIndex(resolution)

    private fun lessonToJson(lesson: LessonInfo) = try {
        GsonUtils.toJson(lesson)
    } catch (e: Exception) {
        AppLogger.error(LogTag, "LessonDownloadInfoModel.toJson -> Lesson serialize failed:[error=$e, lesson=$lesson]")
        null
    }

    /**
     * Can produce null when the model has no jsonInfo. Such a row later fails to parse on read and
     * is dropped from query results.
     */
    private fun videoModelToJson(videoModel: VideoModel) = videoModel.jsonInfo?.toString()

    /**
     * Expects a cursor positioned on a row that includes the video_model column and the other
     * columns read below. lessonId overrides the lesson_id column when it is given, and the lesson
     * column is never read.
     */
    private fun cursorToLessonDownloadInfo(cursor: Cursor, courseId: Long, lessonId: Long? = null): LessonDownloadInfo? {
        val videoModel = try {
            VideoModel().apply {
                extractFields(JSONObject(cursor.getString(cursor.getColumnIndex("video_model"))))
            }
        } catch (e: Exception) {
            // A missing or invalid video_model JSON makes the whole record null instead of a
            // partly filled object.
            return null
        }
        val sql = LessonTableSql
        return LessonDownloadInfo(
                courseId = courseId,
                lessonId = lessonId ?: cursor.getLong(cursor.getColumnIndex("lesson_id")),
                lessonNum = cursor.getInt(cursor.getColumnIndex("lesson_num")),
                lessonTitle = cursor.getString(cursor.getColumnIndex("lesson_title")),
                videoModel = videoModel,
                resolution = ResolutionSelector.getResolutionByIndex(cursor.getInt(cursor.getColumnIndex("resolution"))),
                totalDuration = cursor.getDouble(cursor.getColumnIndex("total_duration")),
                playedDuration = cursor.getInt(cursor.getColumnIndex("played_duration")),
                receivedSize = cursor.getLong(cursor.getColumnIndex("received_size")),
                totalSize = cursor.getLong(cursor.getColumnIndex("total_size")),
                createTime = cursor.getLong(cursor.getColumnIndex("create_time")),
                lessonStatus = cursor.getInt(cursor.getColumnIndex("lesson_status"))
        )
    }

    companion object {
        private const val LogTag = "LessonDownload"
    }
}
