/*
 * Exposes the current group id as LiveData, plus field subscriptions on one or two keys, each
 * cancelled through its Disposable.
 */
package com.edu.classroom.message.fsm

import androidx.lifecycle.LiveData
import io.reactivex.disposables.Disposable

interface RoomStateObserver {
    val groupId: LiveData<String>

    fun <A, B> subscribePair(localId: String, key1: String, key2: String, subscriber: (A?, B?) -> Unit): Disposable

    fun <A> subscribeSingle(localId: String, key: String, subscriber: (A?) -> Unit): Disposable
}
