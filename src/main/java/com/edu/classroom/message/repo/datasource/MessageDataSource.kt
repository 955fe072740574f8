/*
 * Declares the playback message source. It loads messages at one timestamp or over an explicit
 * start/end range as Single lists, clears them as a Completable, and records playback info for a
 * user. The chat and board block urls split from the full message url are saved through
 * saveInfoBlocks, which, unlike the other methods, returns nothing.
 */
package com.edu.classroom.message.repo.datasource

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.block.BoardInfoBlock
import com.edu.classroom.message.repo.block.ChatInfoBlock
import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity
import io.reactivex.Completable
import io.reactivex.Single

/**
 * classname  :MessageDataSource
 */
interface MessageDataSource {
    fun loadMessages(ts: Long): Single<List<ClassroomMessage>>

    fun loadMessagesInRange(start: Long, end: Long): Single<List<ClassroomMessage>>

    fun clearMessages(): Completable

    //插入播放相关的信息
    fun insertPlaybackInfo(
        playbackInfoEntity: PlaybackInfoEntity,
        userId: String
    ): Completable

    //更新播放信息中的消息全量url
    fun updatePlaybackInfo(
        playbackInfoEntity: PlaybackInfoEntity,
        userId: String
    ): Completable

    //保存消息全量url拆分的各个分片url
    fun saveInfoBlocks(
        chatInfoBlocks: List<ChatInfoBlock>,
        boardInfoBlocks: List<BoardInfoBlock>
    )
}
