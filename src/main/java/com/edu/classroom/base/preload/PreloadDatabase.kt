/*
 * Declares the Room database for preload data and a schema migration from version 1 to 2 of the
 * playback table.
 */
package com.edu.classroom.base.preload

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class PreloadDatabase : RoomDatabase() {

    companion object {
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing playback rows get an empty token through the default, so the NOT NULL
                // column needs no backfill.
                database.execSQL(
                        "ALTER TABLE tb_preload_playback  ADD COLUMN play_auth_token TEXT NOT NULL DEFAULT ''")
            }
        }
    }
}
