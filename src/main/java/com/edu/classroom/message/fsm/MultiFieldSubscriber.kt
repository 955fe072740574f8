/*
 * Declares subscriptions on decoded state data for one, two or four keys, each returning a
 * Disposable that ends it. Every type argument must extend FsmDecodedData, and both subscribe and
 * observe forms exist for one and two keys.
 */
package com.edu.classroom.message.fsm

import io.reactivex.disposables.Disposable

interface MultiFieldSubscriber {
    fun <A : FsmDecodedData, B : FsmDecodedData, C : FsmDecodedData, D : FsmDecodedData> subscribeQuad(localId: String, key1: String, key2: String, key3: String, key4: String, subscriber: (A?, B?, C?, D?) -> Unit): Disposable

    fun <A : FsmDecodedData, B : FsmDecodedData> subscribePair(localId: String, key1: String, key2: String, subscriber: (A?, B?) -> Unit): Disposable

    fun <A : FsmDecodedData> subscribeSingle(localId: String, key: String, subscriber: (A?) -> Unit): Disposable

    fun <A : FsmDecodedData, B : FsmDecodedData> observePair(localId: String, key1: String, key2: String, subscriber: (A?, B?) -> Unit): Disposable

    fun <A : FsmDecodedData> observeSingle(localId: String, key: String, subscriber: (A?) -> Unit): Disposable
}
