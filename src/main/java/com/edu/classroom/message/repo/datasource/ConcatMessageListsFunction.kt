/*
 * Joins two classroom message lists as an RxJava BiFunction that combines two sources.
 */
package com.edu.classroom.message.repo.datasource

import com.edu.classroom.channel.api.model.ClassroomMessage
import io.reactivex.functions.BiFunction

internal object ConcatMessageListsFunction :
    BiFunction<List<ClassroomMessage>, List<ClassroomMessage>, List<ClassroomMessage>> {
    override fun apply(t1: List<ClassroomMessage>, t2: List<ClassroomMessage>): List<ClassroomMessage> {
        // Order is kept: all of t1, then t2.
        return t1 + t2
    }
}
