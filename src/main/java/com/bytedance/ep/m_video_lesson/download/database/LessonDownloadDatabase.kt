/*
 * Holds one shared SQLite helper for downloaded courses and lessons, stored in a database named
 * lesson_download at schema version 2. On creation it builds the course table, then the lesson
 * table, whose rows reference a course and follow its deletes and updates by cascade. On an
 * upgrade from version 1 it adds the course expiry column and the lesson status column. The SQL
 * text sits in nested objects that both paths call.
 */
package com.bytedance.ep.m_video_lesson.download.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonStatus
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.logging.AppLogger

class LessonDownloadDatabase private constructor(
    context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(database: SQLiteDatabase?) {
        // The course table is created first because lesson rows hold a foreign key to it; any
        // exception is logged rather than rethrown.
        try {
            database?.execSQL(CourseTableSql.getCreateSql())
            AppLogger.debug("LessonDownload", "LessonDownloadDB.onCreate -> Create table course_download_info succeed.")

            database?.execSQL(LessonTableSql.getCreateSql())
            AppLogger.debug("LessonDownload", "LessonDownloadDB.onCreate -> Create table lesson_download_info succeed.")
        } catch (e: Exception) {
            AppLogger.error("LessonDownload", "LessonDownloadDB.onCreate -> Create table failed:$e")
        }
    }

    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Only version 1 is migrated; fresh installs get both columns from the create statements
        // and never run this.
        if (oldVersion == 1) {
            database?.execSQL(DatabaseMigrations.getAddExpireTimeSql())
            database?.execSQL(DatabaseMigrations.getAddLessonStatusSql())
        }
    }

    object CourseTableSql {
        fun getCreateSql() =
                "create table if not exists course_download_info(course_id integer primary key,title string,course_title string,cover string,total_lesson_count integer,create_time integer,expire_time integer)"
    }

    object LessonTableSql {
        /**
         * The unique pair (course_id, lesson_id) allows one row per lesson per course, and
         * resolution defaults to 0.
         */
        fun getCreateSql() =
                "create table if not exists lesson_download_info(course_id integer not null,lesson_id integer not null,lesson string not null,lesson_num string,lesson_title string,video_model string not null,resolution integer not null default 0,total_duration real,played_duration integer,received_size integer,total_size integer,create_time integer,lesson_status integer,foreign key(course_id) references course_download_info(course_id) on delete cascade on update cascade,unique (course_id,lesson_id))"
    }

    object DatabaseMigrations {

        /**
         * Recomputed on each read as now plus 604800000 ms, which is seven days, so upgrading at
         * time t gives existing courses expire_time t plus seven days.
         */
        private val DEFAULT_EXPIRE_TIME: Long
            get() = System.currentTimeMillis().plus(604800000)

        fun getAddExpireTimeSql() =
                "alter table course_download_info add column expire_time integer default $DEFAULT_EXPIRE_TIME"

        /**
         * Lesson rows that already exist take the value of LessonStatus.Normal as their status.
         */
        fun getAddLessonStatusSql() =
                "alter table lesson_download_info add column lesson_status integer default ${LessonStatus.Normal.value}"
    }

    companion object {
        /**
         * Built on first use with the application context and no cursor factory; Kotlin's default
         * lazy is synchronized, so all callers share one helper.
         */
        private val instanceLazy: Lazy<LessonDownloadDatabase> = lazy {
            LessonDownloadDatabase(AppHolder.applicationContext, "lesson_download", null, 2)
        }

        fun getInstance() = instanceLazy.value
    }
}
