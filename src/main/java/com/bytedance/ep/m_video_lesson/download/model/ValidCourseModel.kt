/*
 * Keeps downloaded courses and their lessons in step with a validity verdict by writing to the
 * course_download_info and lesson_download_info SQLite tables. Each change is mirrored onto any
 * live downloader that LessonDownloadManager holds for the course. A valid course expires seven
 * days from now and an invalid one gets -1. A lesson row becomes Normal or Dropped after its
 * lesson and video id pair is compared with a supplied list. Each public writer runs in its own
 * transaction, returning true after setTransactionSuccessful and false after a logged exception,
 * while readers return null for both an empty result and an error.
 */
package com.bytedance.ep.m_video_lesson.download.model

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.database.LessonDownloadDatabase
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.rpc_idl.model.ep.aftersales.LessonVideoId
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonStatus
import com.bytedance.ep.utils.logging.AppLogger
import com.ss.ttvideoengine.model.VideoModel
import org.json.JSONObject

/**
 * ValidCourseModel
 * Desc: 待下载的课程缓存管理类
 * 1. 查询课程信息
 * 2. 更新课程、课节下载过期时间
 * 3. 更新课节状态
 */
internal object ValidCourseModel {

    // queryCourseIdList
    fun queryCourseIdList(): List<Long>? {
        // Returns course ids oldest first by create_time. A null result means either no rows or a
        // failure, so callers cannot tell the two apart, and the finally block closes the cursor
        // on every path.
        var cursor: Cursor? = null
        try {
            val rawQuery = LessonDownloadDatabase.getInstance().readableDatabase.rawQuery(
                "select course_id from course_download_info order by create_time asc",
                null
            )
            cursor = rawQuery
            // moveToFirst is false for an empty table, which returns null instead of an empty
            // list.
            if (!rawQuery.moveToFirst()) return null
            val courseIdList = ArrayList<Long>()
            do {
                courseIdList.add(readCourseId(rawQuery))
            } while (rawQuery.moveToNext())
            AppLogger.debug(
                "LessonDownload",
                "ValidCourseModel.queryCourseIdList -> Query succeed:$courseIdList"
            )
            return courseIdList
        } catch (e: Exception) {
            AppLogger.error(
                "LessonDownload",
                "ValidCourseModel.queryCourseIdList -> Query failed:$e"
            )
        } finally {
            try {
                cursor?.close()
            } catch (e: Exception) {
                AppLogger.error(
                    "LessonDownload",
                    "ValidCourseModel.queryCourseIdList -> Cursor close failed:e"
                )
            }
        }
        return null
    }

    // updateCourse expireTime
    fun updateCourseExpireTime(courseStatusMap: Map<Long, Boolean>): Boolean {
        // Each entry sets one course's expire_time, so {7: true, 9: false} writes now plus
        // 604800000 ms for course 7 and -1 for course 9. An id with no row matches nothing and
        // still counts as success.
        var db: SQLiteDatabase? = null
        try {
            db = LessonDownloadDatabase.getInstance().writableDatabase
            db.beginTransaction()
            courseStatusMap.forEach { (courseId, valid) ->
                db.execSQL(
                    "update course_download_info set expire_time=? where course_id=?",
                    arrayOf(if (valid) getDefaultExpireTime() else -1L, courseId)
                )
            }
            db.setTransactionSuccessful()
            // Runs after setTransactionSuccessful but before the endTransaction in finally, on the
            // same db. Its lesson updates for invalid courses go through this connection, and it
            // also rewrites the expiry held by live downloaders.
            applyCourseExpireTime(db, courseStatusMap)
            AppLogger.debug(
                "LessonDownload",
                "ValidCourseModel.updateCourseExpireTime -> Update succeed"
            )
            return true
        } catch (e: Exception) {
            AppLogger.error(
                "LessonDownload",
                "ValidCourseModel.updateCourseExpireTime -> Update failed:[error=$e]"
            )
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, so an exception
            // in the loop rolls back every course update.
            db?.endTransaction()
        }
        return false
    }

    // updateCourse downloadStatus
    fun updateCourseDownloadStatus(courseId: Long, validCourse: Boolean): Boolean {
        // Computes the expiry and the lesson status once and shares them between the in-memory
        // update and the two SQL statements.
        val newExpireTime = if (validCourse) getDefaultExpireTime() else -1L
        val lessonStatus =
            (if (validCourse) LessonStatus.Normal else LessonStatus.Dropped).value

        // Memory is changed before the database is touched, so a live downloader's finished
        // lessons and course expiry change even if the write below fails. Only finishedInfos
        // entries are touched here.
        val lessonDownloader = LessonDownloadManager.getDownloaderByCourse(courseId)
        if (lessonDownloader != null) {
            lessonDownloader.finishedInfos.forEach {
                it.value.lessonStatus = lessonStatus
            }
            lessonDownloader.courseDownloadInfo.expireTime = newExpireTime
        }

        var db: SQLiteDatabase? = null
        try {
            db = LessonDownloadDatabase.getInstance().writableDatabase
            db.beginTransaction()

            db.execSQL(
                "update course_download_info set expire_time=? where course_id=?",
                arrayOf(newExpireTime, courseId)
            )
            // Every lesson row of the course gets the same status, unlike updateLessonStatus,
            // which decides lesson by lesson.
            db.execSQL(
                "update lesson_download_info set lesson_status=? where course_id=?",
                arrayOf<Any>(lessonStatus, courseId)
            )
            db.setTransactionSuccessful()
            AppLogger.debug(
                "LessonDownload",
                "ValidCourseModel.updateCourseExpireTime -> Update succeed"
            )
            return true
        } catch (e: Exception) {
            AppLogger.error(
                "LessonDownload",
                "ValidCourseModel.updateCourseExpireTime -> Update failed:[error=$e]"
            )
        } finally {
            db?.endTransaction()
        }
        return false
    }

    // now plus seven days
    private fun getDefaultExpireTime() =
        System.currentTimeMillis() + 604800000L

    /**
     * getColumnIndex resolves the column by name for each row read.
     */
    private fun readCourseId(cursor: Cursor): Long {
        return cursor.getLong(cursor.getColumnIndex("course_id"))
    }

    // 从 video_model 中解析 vId
    private fun parseVideoRefStr(videoModel: String): String? {
        // Any exception while parsing the JSON gives null instead of propagating. The same
        // getVideoRefStr(2) call is used on downloader models, so ids from both sources are
        // compared alike.
        val model: VideoModel
        try {
            model = VideoModel()
            model.extractFields(JSONObject(videoModel))
        } catch (e: Exception) {
            return null
        }
        return model.getVideoRefStr(2)
    }

    private fun readLessonVideoId(cursor: Cursor): LessonVideoId {
        val lId = cursor.getLong(cursor.getColumnIndex("lesson_id"))
        val videoModel = cursor.getString(cursor.getColumnIndex("video_model"))
        // A null id becomes "" so every row still yields a LessonVideoId and no lesson drops out
        // of the comparison.
        var vId = parseVideoRefStr(videoModel)
        if (vId == null) {
            vId = ""
        }
        return LessonVideoId(lId, vId)
    }

    /**
     * Keys are course ids and values are the reference lesson and video id pairs for that course.
     * A null value leaves that course's rows untouched.
     */
    fun updateLessonStatus(validCourseToLessonListMap: Map<Long, List<LessonVideoId>?>): Boolean {
        var db: SQLiteDatabase? = null
        try {
            db = LessonDownloadDatabase.getInstance().writableDatabase
            db.beginTransaction()
            // Downloader status is synced inside this call, before the commit.
            updateLessonStatusInDb(validCourseToLessonListMap, db)
            db.setTransactionSuccessful()
            AppLogger.debug(
                "LessonDownload",
                "ValidCourseModel.updateLessonStatus -> Update succeed"
            )
            return true
        } catch (e: java.lang.Exception) {
            AppLogger.error(
                "LessonDownload",
                "ValidCourseModel.updateLessonStatus -> Update failed:[error=$e]"
            )
        } finally {
            db?.endTransaction()
        }
        return false
    }

    /**
     * Applies the same comparison as the database step, but to lessons held by a live downloader,
     * and writes the result into its finishedInfos.
     */
    private fun syncLessonStatusToDownloaders(validMap: Map<Long, List<LessonVideoId>?>) {
        validMap.forEach { map ->
            val courseId = map.key
            val list: List<LessonVideoId>? =
                map.value ?: return@forEach
            val lessonDownloader = LessonDownloadManager.getDownloaderByCourse(courseId)
            // With no downloader, lessonList stays empty, so compareVideoIds returns an empty map
            // and nothing changes for the course.
            val lessonManageInfoMap = lessonDownloader?.lessonInfos
            val lessonList: MutableList<LessonVideoId> = ArrayList()
            if (lessonManageInfoMap != null) {
                val lessonDownloadInfos: MutableList<LessonDownloadInfo> =
                    mutableListOf()
                lessonManageInfoMap.forEach {
                    lessonDownloadInfos.addAll(lessonManageInfoMap.values)
                }
                lessonDownloadInfos.forEach {
                    lessonList.add(LessonVideoId(it.lessonId, it.videoModel.getVideoRefStr(2) ?: ""))
                }
            }
            // The elvis return above guarantees list is non-null here.
            val finalLessonMap = compareVideoIds(list!!, lessonList)
            AppLogger.debug("LessonDownload", finalLessonMap.toString())
            finalLessonMap.forEach {
                val LessonVideoId = it.key
                val lessonDownloader =
                    LessonDownloadManager.getDownloaderByCourse(courseId)
                AppLogger.debug("LessonDownload", "lessonDownloader  ${lessonDownloader == null} 为空")
                if (lessonDownloader == null) {
                    return@forEach
                }
                // finishedInfos is looked up by lesson id, and a lesson with no entry is skipped.
                val lessonDownLoadInfo = lessonDownloader.finishedInfos
                    .get(LessonVideoId)
                val valid = it.value
                lessonDownLoadInfo?.lessonStatus = if (valid) LessonStatus.Normal.value else LessonStatus.Dropped.value
                AppLogger.debug("LessonDownload", "lessonDownLoadInfo?.lessonStatus  ${lessonDownLoadInfo?.lessonStatus}")
            }
        }
    }

    /**
     * Reads through the caller's db, so the query sees writes already made in the current
     * transaction. It returns null on no rows or on error.
     */
    private fun queryLessonVideoIds(db: SQLiteDatabase, courseId: Long): List<LessonVideoId>? {
        var cursor: Cursor? = null
        try {
            val rawQuery = db.rawQuery(
                "select lesson_id,video_model from lesson_download_info where course_id=?",
                arrayOf(courseId.toString())
            )
            cursor = rawQuery
            if (!rawQuery.moveToFirst()) return null
            val lessonInfoList = ArrayList<LessonVideoId>()
            do {
                lessonInfoList.add(readLessonVideoId(rawQuery))
            } while (rawQuery.moveToNext())
            AppLogger.debug(
                "LessonDownload",
                "LessonDownloadInfoModel.queryLessonDownloadInfoList -> Query succeed:$lessonInfoList"
            )
            return lessonInfoList
        } catch (e: Exception) {
            AppLogger.error(
                "LessonDownload",
                "LessonDownloadInfoModel.queryLessonDownloadInfoList -> Query failed:[error=$e, courseId=$courseId]"
            )
        } finally {
            try {
                cursor?.close()
            } catch (e: Exception) {
                AppLogger.error(
                    "LessonDownload",
                    "LessonDownloadInfoModel.queryLessonDownloadInfoList -> Cursor close failed:$e"
                )
            }
        }
        return null
    }

    //将服务器上的服务拿出来和缓存中的比较，如果服务器中缺少缓存中的某个课id，说明这个课被删除了
    private fun compareVideoIds(
        formerList: List<LessonVideoId>,
        newList: List<LessonVideoId>
    ): Map<Long, Boolean> {
        // Later entries with a repeated lesson id overwrite earlier ones in both maps.
        val formerMap: MutableMap<Long, String?> = mutableMapOf()
        val newMap: MutableMap<Long, String?> = mutableMapOf()
        formerList.forEach {
            formerMap.put(it.lId, it.vId)
        }
        newList.forEach {
            newMap.put(it.lId, it.vId)
        }

        val finalLessonMap: MutableMap<Long, Boolean> = mutableMapOf()
        // The result is keyed by newList, so lessons only in formerList are ignored. For example,
        // former [(1,a),(2,b)] and new [(1,a),(2,c),(3,d)] give {1: true, 2: false, 3: false}.
        newMap.forEach {
            val formervId = formerMap.get(it.key)
            val newvid = it.value
            var validLesson = false
            // A lesson stays valid only if formerList has the same lesson id with an equal video
            // id. A changed video id counts as dropped.
            if (formervId != null && formervId == newvid) {
                validLesson = true
            }
            finalLessonMap.put(it.key, validLesson)
        }
        return finalLessonMap
    }

    /**
     * For each course, the supplied list is the reference and the stored rows are the lessons to
     * judge. Each stored lesson gets its own UPDATE.
     */
    private fun updateLessonStatusInDb(validMap: Map<Long, List<LessonVideoId>?>, db: SQLiteDatabase) {
        validMap.forEach { map ->
            val courseId = map.key

            val newList: List<LessonVideoId>? = queryLessonVideoIds(db, courseId)
            val formerList: List<LessonVideoId>? =
                map.value
            // Skips the course if the supplied list is null or the database has no lessons for it.
            if (formerList == null || newList == null) {
                return@forEach
            }
            val finalLessonMap = compareVideoIds(formerList, newList)
            AppLogger.debug("ValidCourseModel.finalLessonMap", finalLessonMap.toString())
            finalLessonMap.forEach {
                db.execSQL(
                    "update lesson_download_info set lesson_status=? where course_id=? and lesson_id=?",
                    arrayOf<Any>(
                        if (it.value) LessonStatus.Normal.value else LessonStatus.Dropped.value,
                        map.key,
                        it.key
                    )
                )
            }
        }
        // Receives the whole map, including courses skipped above because the database held no
        // lessons for them.
        syncLessonStatusToDownloaders(validMap)
    }

    private fun applyCourseExpireTime(db: SQLiteDatabase, validMap: Map<Long, Boolean>) {
        // Courses with no live downloader are skipped entirely, so their lesson rows are not
        // marked here. Only the expire_time written by the caller changes for them.
        validMap.forEach { (courseId, valid) ->
            val lessonDownloader = LessonDownloadManager.getDownloaderByCourse(courseId)
                ?: return@forEach
            // Computes the same seven-day value as getDefaultExpireTime, but inline.
            lessonDownloader.courseDownloadInfo.expireTime =
                if (valid) System.currentTimeMillis() + 604800000L else -1L
            if (!valid) {
                // An empty reference list makes compareVideoIds mark every stored lesson false.
                // For example, three lesson rows all become Dropped, in the database and in the
                // downloader's finishedInfos.
                val lessonListMap = mapOf<Long, List<LessonVideoId>?>(
                    lessonDownloader.courseDownloadInfo.courseId to listOf()
                )
                updateLessonStatusInDb(lessonListMap, db)
            }
        }
    }

}
