/*
 * Declares playback-info persistence per room and user. Lookups return a Maybe and saves a
 * Completable, while delete and room-id listing are plain blocking calls.
 */
package com.edu.classroom.message.repo.dao

import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * classname  :PlaybackInfoDao
 */
interface PlaybackInfoDao {
    fun countPlaybackInfo(roomId: String, userId: String): Maybe<Int>

    fun savePlaybackInfo(record: PlaybackInfoEntity): Completable

    fun getPlaybackInfo(roomId: String, userId: String): Maybe<PlaybackInfoEntity?>

    fun deletePlaybackInfo(roomId: String)

    fun getRoomIdsBefore(ts: Long): List<String>

    fun saveLastPlayRecord(record: LastPlayRecord): Completable
}
