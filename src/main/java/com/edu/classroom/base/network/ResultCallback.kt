package com.edu.classroom.base.network

/**
 * The outcome of one request, handed to whoever asked: its result, or the error that ended it.
 */
interface ResultCallback<T> {
    fun onSuccess(result: T)

    fun onError(throwable: Throwable)
}
