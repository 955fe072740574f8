/*
 * Fixed-capacity pool of byte buffers: obtain creates buffers lazily up to bufferCount and blocks
 * while all are in use, and recycle returns them and wakes waiters. All bookkeeping runs under one
 * monitor, and a buffer's available flag makes repeated release a no-op.
 */
package com.edu.classroom.base.record

import java.util.concurrent.LinkedBlockingQueue

class BufferPool(
    private val bufferSize: Int,
    private val bufferCount: Int
) {
    init {
        require(bufferSize > 0 && bufferCount > 0) { "bufferSize and bufferCount must be positive" }
    }

    companion object {
        /**
         * Shared by every pool and used only to number buffers.
         */
        private var defaultBufferSize = 0
    }

    private val freeBuffers: LinkedBlockingQueue<PooledBuffer> by lazy {
        LinkedBlockingQueue<PooledBuffer>(bufferCount)
    }
    private val usedBuffers: LinkedBlockingQueue<PooledBuffer> by lazy {
        LinkedBlockingQueue<PooledBuffer>(bufferCount)
    }
    private val lock = Object()

    fun obtain(): PooledBuffer {
        synchronized(lock) {
            // block until a buffer is returned when all buffers are in use
            while (usedBuffers.size == bufferCount) {
                lock.wait()
            }
            // With no free buffer a new one is created; the size check above keeps the total at or
            // below bufferCount.
            return (freeBuffers.poll() ?: PooledBuffer()).also {
                usedBuffers.offer(it)
                it.available = false
            }
        }
    }

    fun recycleAll() {
        synchronized(lock) {
            // Iterates a copy because each release removes from usedBuffers; the reentrant monitor
            // lets recycle run inside this lock.
            usedBuffers.toList().forEach {
                it.release("manual_gc")
            }
        }
    }

    fun recycle(buffer: PooledBuffer, source: String) {
        synchronized(lock) {
            // Already-returned buffers are ignored, so a double release cannot add a buffer to the
            // free queue twice.
            if (buffer.available) {
                return
            }
            usedBuffers.remove(buffer)
            freeBuffers.offer(buffer)
            buffer.available = true
            buffer.validSize = 0
            lock.notifyAll()
        }
    }

    inner class PooledBuffer {
        @Volatile
        var validSize = 0
        private val id = "#${defaultBufferSize++}"
        val data = ByteArray(bufferSize)
        @Volatile
        var available = true
        fun release(source: String = "no_use") {
            this@BufferPool.recycle(this, source)
        }
    }

}
