/*
 * Maps a stored message entity to the classroom message model as an RxJava Function, delegating to
 * the fetcher's toClassroomMessage extension.
 */
package com.edu.classroom.message.repo.datasource

import com.edu.classroom.channel.api.model.ClassroomMessage
import com.edu.classroom.message.repo.db.entity.MessageEntity
import com.edu.classroom.message.repo.fetcher.toClassroomMessage
import io.reactivex.functions.Function

internal object ToClassroomMessageMapper : Function<MessageEntity, ClassroomMessage> {
    override fun apply(it: MessageEntity): ClassroomMessage {
        return it.toClassroomMessage()
    }
}
