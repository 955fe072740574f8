package com.bytedance.forest.preload

import com.bytedance.forest.Forest
import com.bytedance.forest.RequestBuilder
import com.bytedance.forest.chain.ChainFactory
import com.bytedance.forest.model.PreloadConfig
import com.bytedance.forest.model.PreloadType
import com.bytedance.forest.model.RequestParams
import com.bytedance.forest.model.Response
import com.bytedance.forest.model.Scene
import com.bytedance.forest.utils.ForestLogger
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

/**
 * Fetches urls ahead of their use and keeps each result until a request of the url takes it, so
 * that request does not fetch again. A result is taken once: later requests fetch as usual.
 */
class Preloader(private val forest: Forest) {

    companion object {
        private val registeredUrls: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

        fun registerUrl(url: String) {
            registeredUrls.add(url)
        }

        fun isRegistered(url: String): Boolean = registeredUrls.contains(url)
    }

    private class Task {
        val done = CountDownLatch(1)

        @Volatile
        var response: Response? = null
        val handles = mutableListOf<PreloadHandle>()
    }

    private val tasks = ConcurrentHashMap<String, Task>()

    fun preloadUrl(url: String, params: RequestParams) {
        val task = Task()
        if (tasks.putIfAbsent(url, task) != null) {
            return
        }
        val request = RequestBuilder.build(url, forest, params, true).apply { isPreload = true }
        ChainFactory.create(forest, request).fetch(request, Response(request = request)) { response ->
            if (response.isSucceed && request.loadToMemory) {
                response.loadDataToMemory()
                response.memoryCache?.let { forest.memoryManager.putCache(response, it) }
            }
            ForestLogger.info(method = "Preloader", msg = "preloaded $url, succeed:${response.isSucceed}")
            val handles = synchronized(task) {
                task.response = response
                task.done.countDown()
                task.handles.toList().also { task.handles.clear() }
            }
            if (handles.isNotEmpty()) {
                tasks.remove(url, task)
            }
            handles.forEach { it.deliver(response) }
        }
    }

    fun preloadConfig(config: PreloadConfig, sessionContainerUUID: String?, sessionId: String?) {
        config.mainUrl?.let {
            val scene = if (config.type == PreloadType.WEB) Scene.WEB_MAIN_DOCUMENT else Scene.LYNX_TEMPLATE
            preloadUrl(it, RequestParams(scene).apply {
                containerUUID = sessionContainerUUID.orEmpty()
                this.sessionId = sessionId
            })
        }
        config.subResources?.values?.forEach { items ->
            items.forEach { item ->
                preloadUrl(item.url, RequestParams().apply {
                    loadToMemory = item.enableMemory
                    enableCdnCache = item.enableCdnCache
                    containerUUID = sessionContainerUUID.orEmpty()
                    this.sessionId = sessionId
                })
            }
        }
    }

    /** The preload's result, waiting for it if it is still running; null when the url was not preloaded. */
    fun getPreloadedResponse(url: String): Response? {
        val task = tasks[url] ?: return null
        task.done.await()
        tasks.remove(url, task)
        return task.response
    }

    /**
     * Hands the preload's result to the callback: at once when it is there, else when it comes.
     * Null when the url was not preloaded.
     */
    fun subscribe(url: String, callback: (Response) -> Unit): PreloadHandle? {
        val task = tasks[url] ?: return null
        val handle = PreloadHandle(callback)
        val response = synchronized(task) {
            task.response ?: run {
                task.handles.add(handle)
                null
            }
        }
        if (response != null) {
            tasks.remove(url, task)
            callback(response)
        }
        return handle
    }
}
