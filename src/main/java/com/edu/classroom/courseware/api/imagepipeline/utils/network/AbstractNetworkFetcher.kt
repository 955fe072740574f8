/*
 * Runs each fetch on a background thread pool. fetch submits a task that opens the URL through the
 * subclass's openStream and passes the stream to the callback, then registers a listener that
 * cancels that task when the producer context completes. onResponse runs on the pool thread, and
 * the stream is closed as soon as it returns, so the receiver must read it fully inside that call.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

import com.edu.classroom.base.thread.NamedThreadFactory
import com.edu.classroom.courseware.api.imagepipeline.listener.CompletionListener
import com.edu.classroom.courseware.api.imagepipeline.producers.ProducerContext
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

abstract class AbstractNetworkFetcher : NetworkFetcher {

    /**
     * Created on the first fetch and shared by every request of this instance, with one thread per
     * processor plus one.
     */
    private val executor: ExecutorService by lazy {
        Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1, NamedThreadFactory("AbstractNetworkFetcher"))
    }

    abstract fun openStream(url: String): Pair<InputStream?, Long?>?

    override fun fetch(producerContext: ProducerContext, callback: FetchCallback) {
        val future = executor.submit { doFetch(producerContext, callback) }
        producerContext.addRequestListener(CancelListener(future, callback))
    }

    private fun doFetch(producerContext: ProducerContext, callback: FetchCallback) {
        var stream: InputStream? = null
        try {
            val pair = openStream(producerContext.getImageRequest().url)
            stream = pair?.first
            if (stream == null) {
                callback.onError(Exception("fetch"))
            } else {
                val responseLength = pair?.second ?: -1L
                callback.onResponse(stream, responseLength)
            }
        } catch (e: Exception) {
            callback.onError(e)
        } finally {
            try {
                stream?.close()
            } catch (ioe: IOException) {
            }
        }
    }

    private class CancelListener(private val future: Future<*>, private val callback: FetchCallback) : CompletionListener {
        override fun onComplete() {
            // cancel returns false once the task has finished, so onCancel is reported only for
            // fetches still queued or running; passing true interrupts a running thread.
            if (future.cancel(true)) {
                callback.onCancel()
            }
        }
    }

}
