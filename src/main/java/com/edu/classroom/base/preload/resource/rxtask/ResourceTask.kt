/*
 * Wraps a unit of work as an RxJava Single whose subscription runs the subclass's run on the io
 * scheduler without blocking the caller. Each lifecycle event (start, success, error, finally,
 * pause, resume) is posted as a message with code 0 to 5 to a Handler on the main looper. That
 * Handler stores the code as the current state and calls the matching TaskListener method on the
 * main thread. pause and resume first call the subclass hooks, then post their messages.
 */
package com.edu.classroom.base.preload.resource.rxtask

import android.os.Handler
import android.os.Looper
import android.os.Message
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * 异步资源处理任务
 */
abstract class ResourceTask<T>(val listener: TaskListener<T>? = null) : Single<T>() {

    /**
     * 唯一标识
     */
    var tag: Any? = null

    /**
     * 根据 message 在主线程进行状态分发
     */
    protected val handler = Handler(Looper.getMainLooper()) { message ->
        handleMessage(this, message)
    }

    // 当前状态，-1 表示无状态
    private var state = -1

    /**
     * 暂停任务，并通知监听者
     */
    fun pause() {
        // The subclass hook runs synchronously on the caller's thread; the listener hears about it
        // later on the main thread.
        onPause()
        handler.sendEmptyMessage(4)
    }

    /**
     * 恢复任务，并通知监听者
     */
    fun resume() {
        onResume()
        handler.sendEmptyMessage(5)
    }

    /**
     * 留给子类实现的任务逻辑
     */
    abstract fun run(emitter: SingleEmitter<T>)

    /**
     * 任务恢复之后额外需要做的事，比如 Download 的状态恢复
     */
    open fun onResume() {}

    /**
     * 任务暂停之后的操作
     */
    open fun onPause() {}

    /**
     * 当前线程不会被阻塞的
     */
    override fun subscribeActual(observer: SingleObserver<in T>) {
        // Each subscription builds a new inner Single, so subscribing the same task twice calls
        // run twice. doAfterSuccess posts the success message after the observer has the result,
        // doOnError posts before the observer's onError, and doFinally posts code 3 in both cases.
        Single.create<T> { urgentEmitter -> startWork(this, urgentEmitter) }
                .subscribeOn(Schedulers.io())
                .doAfterSuccess { e -> dispatchSuccess(this, e as T) }
                .doOnError { throwable -> dispatchError(this, throwable) }
                .doFinally { dispatchFinally(this) }.subscribe(observer)
    }

    companion object {

        // region message strategy
        private fun <T> startWork(task: ResourceTask<T>, emitter: SingleEmitter<T>) {
            // Code 0 is posted before run, so onStart is queued ahead of any result message the
            // task produces.
            task.handler.sendEmptyMessage(0)
            task.run(emitter)
        }

        private fun <T> dispatchSuccess(task: ResourceTask<T>, result: T) =
                task.handler.send(result, 1)

        private fun <T> dispatchError(task: ResourceTask<T>, throwable: Throwable) =
                task.handler.send(throwable, 2)

        private fun <T> dispatchFinally(task: ResourceTask<T>) {
            task.handler.sendEmptyMessage(3)
        }

        /**
         * Returning true marks the message handled; the else branch resets state to -1 and returns
         * false, so the Handler falls back to its own handleMessage.
         */
        private fun <T> handleMessage(task: ResourceTask<T>, msg: Message): Boolean {
            // 记录当前的任务状态
            task.state = msg.what
            return when (msg.what) {
                // 任务开始
                0 -> {
                    task.listener?.onStart()
                    true
                }
                // 任务成功
                1 -> {
                    // The unchecked cast relies on code 1 being sent only by dispatchSuccess with
                    // a value of type T.
                    task.listener?.onSuccess(msg.obj as T)
                    true
                }
                // 任务失败
                2 -> {
                    task.listener?.onError(msg.obj as Throwable)
                    true
                }
                // 任务执行完成，无论成功或失败都会调用改方法
                3 -> {
                    task.listener?.onFinally()
                    true
                }
                // 任务暂停
                4 -> {
                    task.listener?.onPause()
                    true
                }
                // 任务恢复
                5 -> {
                    task.listener?.onResume()
                    true
                }
                else -> {
                    task.state = -1
                    false
                }
            }
        }

        /**
         * Message.obtain reuses a pooled Message rather than allocating a new one each time.
         */
        private fun Handler.send(msg: Any?, messageType: Int) =
                sendMessage(Message.obtain().apply {
                    obj = msg
                    what = messageType
                })
        // endregion
    }
}
