/*
 * Lazily opens one Room database backed by the file "classroom_playback.db" and gives that same
 * object to every caller for the life of the process. The database also acts as a BoardRepository
 * and a DaoProvider.
 */
package com.edu.classroom.core.db

import androidx.room.Room
import androidx.room.RoomDatabase
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.board.repo.remote.BoardRepository
import com.edu.classroom.message.repo.db.DaoProvider

abstract class ClassroomPlaybackDatabase : RoomDatabase(), BoardRepository, DaoProvider {
    companion object {
        @Volatile
        private var INSTANCE: ClassroomPlaybackDatabase? = null

        @JvmStatic
        fun getInstance(): ClassroomPlaybackDatabase {
            // Double-checked locking: the outer check skips the lock once the instance exists, the
            // inner check stops two threads that both saw null from building it twice, and
            // @Volatile makes the write visible across threads.
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(
                            ClassroomConfig2.instance.context,
                            ClassroomPlaybackDatabase::class.java, "classroom_playback.db"
                        )
                            .build()
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
