package com.edu.classroom.message.repo.cache

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.block.MessageBlock
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Keeps a queue of messages filled window by window through the subclass's fetchBatch. start
 * creates a window subject that drops repeated windows, fetches one at a time on the IO scheduler,
 * skips failed fetches, queues each block's messages and moves the cursor to the block end. It
 * then requests [startTs, startTs + 60000]. Before start, reads throw. Each read within 15000 ms
 * of the cursor asks for [cursor, cursor + 60000]: with a cursor of 120000, a message at 106000
 * asks, one at 104000 does not. Because initialized turns true before the first fetch ends, early
 * reads can return null.
 */
abstract class MessageCache {
    private val cursor = AtomicLong()
    private var initialized = AtomicBoolean(false)
    private var windowSubject: PublishSubject<Pair<Long, Long>>? = null
    private var subscription: Disposable? = null

    abstract val queue: Queue<ClassroomMessage>

    fun pollMessage(): ClassroomMessage? {
        if (!initialized.get()) {
            throw IllegalStateException("message cache has not inited")
        }
        return queue.poll()?.also {
            prefetchNear(it.sendTimestamp)
        }
    }

    fun peekMessage(): ClassroomMessage? {
        if (!initialized.get()) {
            throw IllegalStateException("message cache has not inited")
        }
        return queue.peek()?.apply {
            prefetchNear(sendTimestamp)
        }
    }

    fun reset() {
        if (!initialized.get()) {
            return
        }
        if (!subscription!!.isDisposed) {
            subscription!!.dispose()
        }
        queue.clear()
        cursor.set(0)
        initialized.compareAndSet(true, false)
    }

    fun restartAt(startTs: Long) {
        reset()
        start(startTs)
    }

    fun prefetchNear(timestamp: Long) {
        val lastCursor = cursor.get()
        // Load the next 60s once the read position is within 15s of the loaded end
        if (lastCursor > 0 && timestamp >= lastCursor - 15000L) {
            windowSubject?.onNext(
                Pair(
                    lastCursor,
                    lastCursor + 60000L
                )
            )
        }
    }

    fun start(startTs: Long) {
        windowSubject = PublishSubject.create()
        subscription = windowSubject!!.distinctUntilChanged().observeOn(Schedulers.io())
            .concatMapMaybe { fetchBatch(it.first, it.second).toMaybe().onErrorComplete() }
            .subscribe {
                cursor.set(it.end)
                for (msg in it.messages) {
                    queue.offer(msg)
                }
            }

        windowSubject!!.onNext(Pair(startTs, startTs + 60000L))
        initialized.compareAndSet(false, true)
    }

    abstract fun fetchBatch(from: Long, to: Long): Single<MessageBlock>
}
