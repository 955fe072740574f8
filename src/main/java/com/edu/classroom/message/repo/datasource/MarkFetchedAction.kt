/*
 * An RxJava Action that flags the message block entity it was built with as fetched when run.
 */
package com.edu.classroom.message.repo.datasource

import com.edu.classroom.message.repo.db.entity.MessageBlockEntity
import io.reactivex.functions.Action

internal class MarkFetchedAction(private val entity: MessageBlockEntity) : Action {
    override fun run() {
        entity.isFetched = true
    }
}
