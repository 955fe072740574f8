/*
 * Declares subscriptions to user-state fields by name, each returning a Disposable that ends that
 * one subscription.
 */
package com.edu.classroom.message.fsm

import io.reactivex.disposables.Disposable

/**
 * 根据参数订阅对应的字段 field, 在每条FsmChange下发时都会判断对应参数是否有变化，有变化的话才会回调 subscriber
 */

interface FieldSubscriber{
    fun <A : Any> subscribe3(identity : String, field : String, subscriber : (A) -> Unit) : Disposable
    /**
     * Field names map to the subscriber's parameters by position, field1 to A through field4 to D.
     */
    fun <A : Any, B : Any, C : Any, D : Any> subscribe4(identity : String, field1 : String,
                                                        field2 : String, field3 : String,
                                                        field4 : String,
                                                        subscriber : (A, B, C, D) -> Unit) : Disposable
}
