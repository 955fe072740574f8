/*
 * Reuses fixed-size byte buffers for recorded audio so that each chunk does not need a fresh
 * allocation. acquire hands out an idle buffer or creates one, and blocks while bufferCount
 * buffers are already in use. release or recycle moves a buffer back to the idle queue and wakes
 * any waiting callers. Both queues and each buffer's free flag change only while holding lock, so
 * queue membership and the flag stay consistent.
 */
package com.edu.classroom.follow.record

import java.util.concurrent.LinkedBlockingQueue

/**
 * 录音数据缓存池，进行对象复用。
 * 调用 acquire 获取一个缓冲区，用完后通过 release 放回缓存池
 */

class AudioBufferPool(
        private val bufferSize: Int,
        private val bufferCount: Int
) {
    init {
        // A bufferCount of zero would make acquire wait forever, because the in-use size would
        // always equal it.
        require(bufferSize > 0 && bufferCount > 0) { "bufferSize and bufferCount must be positive" }
    }

    companion object {
        private var nextBufferId = 0
    }

    private val lock = Object()// 用于同步访问

    private val idleBufferQueue: LinkedBlockingQueue<AudioBuffer> by lazy {
        LinkedBlockingQueue<AudioBuffer>(bufferCount)
    }
    private val inUseBufferQueue: LinkedBlockingQueue<AudioBuffer> by lazy {
        LinkedBlockingQueue<AudioBuffer>(bufferCount)
    }

    inner class AudioBuffer {
        init {
            // 缓冲区编号，只计算不保存
            val id = "#${nextBufferId++}"
        }

        private val data: ByteArray = ByteArray(bufferSize) // 音频数据

        @Volatile
        private var free: Boolean = true

        fun getData(): ByteArray {
            return data
        }

        @Volatile
        private var state: Int = 0
        fun getState(): Int = state
        fun setState(newState: Int) {
            state = newState
        }

        /**
         * 判断缓冲区是否是个空闲缓解，避免同一个缓存区，被放回到缓存池中
         */
        fun isFree() = free

        internal fun setFree(b: Boolean) {
            free = b
        }

        fun release(source: String = "no_use") {
            recycle(this, source)
        }
    }

    /**
     * 回收缓存区，放回空闲队列
     */
    fun recycle(buffer: AudioBuffer, source: String) {
        synchronized(lock) {
            // A buffer that is already free is ignored, so releasing it twice cannot queue it
            // twice.
            if (buffer.isFree()) {
                return
            }
            inUseBufferQueue.remove(buffer)
            idleBufferQueue.offer(buffer)
            buffer.setFree(true)// 存入缓存池的都是空闲缓存区
            buffer.setState(0)
            lock.notifyAll()// 通知所有
        }
    }

    fun acquire(): AudioBuffer {
        synchronized(lock) {
            // Waits in a loop because notifyAll wakes every waiter and another caller may take the
            // freed slot first. For example, with bufferCount 2 and two buffers out, a third
            // caller waits until one is recycled.
            while (inUseBufferQueue.size == bufferCount) {
                lock.wait()
            }
            // Uses an idle buffer when one is queued and allocates a new one only otherwise.
            val buffer = idleBufferQueue.poll() ?: AudioBuffer()
            inUseBufferQueue.offer(buffer)
            buffer.setFree(false)
            return buffer
        }
    }

    fun forceGc() {
        synchronized(lock) {
            // inUseBufferQueue 中的
            inUseBufferQueue.toList().forEach {
                it.release("manual_gc")
            }
        }
    }
}
