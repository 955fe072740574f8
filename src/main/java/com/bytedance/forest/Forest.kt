/*
 * Fronts resource loading: it checks a url or a channel/bundle pair, then either hands back a copy
 * of a preloaded response or builds a request, runs it through a chain from ChainFactory, and
 * caches successful results in the memory manager. Synchronous callers first get a
 * RequestOperation from createSyncRequest, and the fetch later runs through fetchSync.
 * fetchResourceAsync checks the input and starts the chain in one call, then reports through a
 * callback. The preload entry points register urls with Preloader so later fetches of the same url
 * can reuse the output, and the url variant can also read a local preload.json to preload
 * sub-resources.
 */
package com.bytedance.forest

import android.app.Application
import android.net.Uri
import com.bytedance.forest.chain.fetchers.GeckoXAdapter
import com.bytedance.forest.model.ForestEnvData
import com.bytedance.forest.model.ForestConfig
import com.bytedance.forest.model.PreloadType
import com.bytedance.forest.model.RequestParams
import com.bytedance.forest.model.Request
import com.bytedance.forest.model.RequestOperation
import com.bytedance.forest.model.Response
import com.bytedance.forest.model.ResourceFrom
import com.bytedance.forest.model.Scene
import com.bytedance.forest.model.Status
import com.bytedance.forest.model.PreloadConfig
import com.bytedance.forest.model.PreloadItem
import com.bytedance.forest.preload.PreloadHandle
import com.bytedance.forest.preload.Preloader
import com.bytedance.forest.utils.ForestLogger
import com.bytedance.forest.utils.MemoryManager
import com.bytedance.forest.utils.ParamsChecker
import com.bytedance.forest.utils.ThreadUtils
import com.bytedance.forest.utils.UrlParser
import com.bytedance.forest.utils.QueryUtils
import com.bytedance.forest.chain.ChainFactory
import com.bytedance.forest.monitor.ForestMonitor
import com.bytedance.forest.ResponseRecycler
import com.bytedance.forest.SessionManager
import com.bytedance.forest.RequestBuilder
import com.bytedance.geckox.gson.GsonHolder
import com.google.gson.Gson

class Forest(val application: Application, val config: ForestConfig) {

    companion object {
        /**
         * Assigned in init by every instance that is built, so the most recently built Forest's
         * application wins. Reading it before any instance exists throws, since it is lateinit.
         */
        lateinit var app: Application

        /**
         * Shared by all instances. It stays null until injectEnv is called, and injectEnv(null)
         * clears it again.
         */
        internal var envData: ForestEnvData? = null

        fun injectEnv(data: ForestEnvData?) {
            envData = data
        }
    }

    /**
     * Initializers run in declaration order, so this adapter is built before init assigns the
     * companion app. At that point app still holds another instance's value or is uninitialized.
     */
    val geckoXAdapter: GeckoXAdapter = GeckoXAdapter(application, this)

    /**
     * Built on first use by a preload or reuse path, so an instance that never preloads or reuses
     * never creates a Preloader.
     */
    private val preLoader by lazy { Preloader(this) }

    init {
        app = application;
    }

    internal val sessionManager = SessionManager(application)

    val memoryManager = MemoryManager(config.memoryCacheSize, config.memoryCacheSettings)

    fun openSession(sessionContainerUUID: String? = null): String {
        return sessionManager.createSession(sessionContainerUUID)
    }

    fun closeSession(sessionId: String) {
        sessionManager.removeSession(sessionId)
    }

    private fun isValidUrl(url: String): Boolean {
        if (url.isBlank()) {
            ForestLogger.error(msg = "url.isBlank")
            return false
        }
        val uri = Uri.parse(url)
        uri.scheme.let {
            // The return inside let leaves the whole function. A null scheme, an empty scheme and
            // any scheme outside the two-entry list all give false.
            return if (it == null || it.isEmpty() || it !in listOf("http", "https")) {
                ForestLogger.error(msg = "not http(s)url")
                false
            } else {
                true
            }
        }
    }

    /**
     * isValidUrl runs, and so logs, only when the channel/bundle pair fails ParamsChecker, because
     * || short-circuits.
     */
    private fun checkParams(url: String, params: RequestParams): Boolean {
        // A request is accepted when it names both channel and bundle, or has an http(s) url.
        val isValidParams =
            (ParamsChecker.isValid(params.channel) && ParamsChecker.isValid(params.bundle))
                    || isValidUrl(url)
        if (!isValidParams) {
            return false
        }
        return true
    }

    /**
     * Checks and wraps the inputs without fetching anything. A null result means both the
     * channel/bundle check and the url check failed. The returned operation carries this instance
     * for the later fetch.
     */
    fun createSyncRequest(url: String, params: RequestParams): RequestOperation? {
        ForestLogger.error(method = "createSyncRequest", msg = "url:$url params:$params")

        val isValidParams = checkParams(url, params)

        if (!isValidParams) {
            return null
        }

        return RequestOperation(params, url, this)
    }

    /**
     * Runs a request on the calling thread and returns its response. If reuse is forced, or
     * preload registered the url and reuse isn't disabled, a copy of a preloaded response is
     * returned when one exists; otherwise the chain path runs. The fetch callback reassigns
     * response, so the chain's result is returned only if the chain calls back before fetch
     * returns. If it doesn't, the placeholder built below is returned.
     */
    internal fun fetchSync(operation: RequestOperation): Response {
        // Taken before the reuse check, so res_load_start covers both the reuse path and the chain
        // path.
        val requestTs = System.currentTimeMillis()
        val params = operation.params
        if (params.forceReuse || (Preloader.isRegistered(operation.url) && !params.disableReuse)) {
            val handle = preLoader.getPreloadedResponse(operation.url)
            if (handle != null) {
                ForestLogger.info(
                    msg = "request reused in fetchSync, url:" + operation.url + " succeed:" +
                            "${handle.isSucceed}${if (handle.request.scene == Scene.LYNX_IMAGE) "image:${handle.image}" else ""}",
                    force = true
                )
                val finishTs = System.currentTimeMillis()
                // The handler passed here is null, so reuseResponse treats the handle as not
                // released. A shared memory entry then sets needCopy, and a cached result is
                // relabeled as MEMORY.
                val response = this.reuseResponse(handle, null, params, requestTs)

                ResponseRecycler.recycle(response)
                return response
            }
            ForestLogger.info(msg = "request reuse failed, url:" + operation.url, force = true)
        }

        ForestMonitor.onRequestStart(operation.url, operation.params)

        var requestInitTs = System.currentTimeMillis()
        // false marks a synchronous build; fetchResourceAsync passes true.
        val request = RequestBuilder.build(operation.url, this, operation.params, false)
        ForestMonitor.onRequestCreated(request)
        ForestLogger.error(method = "fetchSync", msg = "request:$request")
        // A placeholder the chain fills. The callback replaces it with the response it is handed.
        var response = Response(request = request)
        // Generate init timing start.
        response.recordTiming("init_start", requestInitTs)
        // Uses the method-entry time, which is earlier than init_start, so this span includes the
        // reuse attempt.
        response.recordTiming("res_load_start", requestTs)

        val chain = ChainFactory.create(this, request)

        // Stored on the operation so the caller holding the operation can reach the running chain.
        operation.chain = chain

        // Generate init timing finish.
        response.recordTiming("init_finish")
        chain.fetch(request, response) {
            // Data is loaded into memory on whatever thread the callback runs on. The main-thread
            // branch only adds an error log first.
            if (it.isSucceed && request.loadToMemory) {
                if (!ThreadUtils.isMainThread()) {
                    it.loadDataToMemory()
                } else {
                    ForestLogger.error(method = "FOREST", msg = "IO operation in UI thread")
                    it.loadDataToMemory()
                }
            }
            response = it
            // Caching happens before res_load_finish is recorded, so the time spent writing the
            // cache counts toward the load time.
            cacheResponseMemoryFirst(response)
            response.recordTiming("res_load_finish")
        }
        // Set once fetch returns, whether or not the fetch succeeded.
        operation.status = Status.FINISHED
        ForestLogger.error(method = "fetchSync", msg = "response:$response")

        ResponseRecycler.recycle(response)
        ForestMonitor.onResponse(response)

        return response
    }

    /**
     * Checks the input, then either subscribes to a preloaded response or starts the chain, and
     * reports the result through callback. Invalid input calls back at once with an error response
     * and returns null. A successful reuse subscription also returns null, so null alone doesn't
     * mean failure. Otherwise the returned operation is already in FETCHING state.
     */
    fun fetchResourceAsync(
        url: String,
        params: RequestParams,
        callback: (response: Response) -> Unit
    ): RequestOperation? {
        val requestTs = System.currentTimeMillis()
        val isValidParams = checkParams(url, params)

        if (!isValidParams) {
            ForestLogger.error(msg = "url invalid and channel/bundle not provided")
            // Built from the raw url and the custom params only, because no RequestBuilder request
            // exists for invalid input.
            val response = Response(
                request = Request(
                    url = url,
                    forest = this,
                    customParams = params.customParams
                )
            )
            response.errorInfo.message = "url invalid and channel/bundle not provided"
            callback.invoke(response)
            return null
        }

        val finalCallback = callback
        if (params.forceReuse || (Preloader.isRegistered(url) && !params.disableReuse)) {
            // Declared before subscribe so the lambda can read the handle subscribe returns. If
            // the subscriber runs inside subscribe, handler is still null at that moment, and
            // reuseResponse treats it as not released.
            var handler: PreloadHandle? = null
            handler = preLoader.subscribe(url) {
                val tempResponse = reuseResponse(it, handler, params, requestTs)
                finalCallback.invoke(tempResponse)
                ForestLogger.info(
                    msg = "request reused in fetchResourceAsync, url:" + url +
                            " succeed:${it.isSucceed}${if (it.request.scene == Scene.LYNX_IMAGE) "image:${it.image}" else ""}",
                    force = true
                )
                ResponseRecycler.recycle(tempResponse)
            }
            // A non-null handle means the preloaded response will arrive through the subscription,
            // so no chain starts. A null handle falls through to a normal fetch.
            if (handler != null) {
                return null
            }
            ForestLogger.info(msg = "request reuse failed, url:$url", force = true)
        }

        ForestMonitor.onRequestStart(url, params)

        val requestInitTs = System.currentTimeMillis();
        val request = RequestBuilder.build(url, this, params, true)
        ForestMonitor.onRequestCreated(request)
        ForestLogger.error(method = "fetchResourceAsync", msg = "request:$request")

        val response = Response(
            request = request
        )
        response.recordTiming("res_load_start", requestTs)

        // Generate init timing start.
        response.recordTiming("init_start", requestInitTs)

        val operation: RequestOperation
        val chain = ChainFactory.create(this, request)

        response.recordTiming("init_finish")
        // Captured on the caller's thread, so the callback is posted back to the main thread only
        // when the request began there.
        val isFromMainThread = ThreadUtils.isMainThread()
        // Created before fetch so the callback lambda can update its status.
        operation = RequestOperation(params, url, this, chain, Status.FETCHING)
        // For Callback, fetching resource is actually starting here.
        chain.fetch(request, response) {
            if (it.isSucceed && request.loadToMemory) {
                // If the chain answers on the main thread and IO isn't allowed there, loading, the
                // status update and the callback all move to an IO thread. The early return keeps
                // them from also running here.
                if (ThreadUtils.isMainThread() && !request.allowIOOnMainThread) {
                    // Move the data loading off the main thread.
                    ThreadUtils.runInIO(Runnable {
                        it.loadDataToMemory()
                        operation.status = Status.FINISHED
                        finishWithCallback(it, isFromMainThread, finalCallback)
                    })
                    return@fetch
                }
                it.loadDataToMemory()
            }
            operation.status = Status.FINISHED
            finishWithCallback(it, isFromMainThread, finalCallback)
        }

        return operation
    }

    /**
     * Caches only successful responses whose request enables memory caching and that didn't
     * already come from memory or built-in resources. After createCache, the response's
     * memoryCache, if it is non-null, is stored only when it is persistent or reports that it
     * should be cached.
     */
    private fun cacheResponseMemoryFirst(response: Response) {
        if (response.isSucceed && response.request.enableMemoryCache) {
            if (response.from != ResourceFrom.MEMORY && response.from != ResourceFrom.BUILTIN) {
                memoryManager.createCache(response)
                response.memoryCache?.let {
                    if (it.isPersistent() || it.shouldCache()) {
                        memoryManager.putCache(response, it)
                    }
                }
            }
        }
    }

    /**
     * Turns a preloaded response into a fresh one for the current caller. Its request is replaced
     * by a copy that is marked not-preload and loadOnly and takes the caller's container UUID and
     * custom params. Memory entries are bound or flagged for copying, cached results are reported
     * as MEMORY while the handle isn't released, and timing is reset to this request's span.
     */
    private fun reuseResponse(
        it: Response,
        handler: PreloadHandle?,
        params: RequestParams,
        requestTs: Long
    ): Response {
        val response = it.copy().also { res ->
            res.request = it.request.copy()
            res.isPreloaded = true

            // params copy
            res.filePath = it.filePath
            res.version = it.version
            res.dataType = it.dataType
            res.successFetcher = it.successFetcher
            res.fetcherErrors = it.fetcherErrors

            res.request.isPreload = false
            res.request.loadOnly = true
            res.request.containerUUID = params.containerUUID

            res.request.customParams = params.customParams

            if (res.request.scene == Scene.LYNX_IMAGE && res.image != null) {
                res.needCopy = true
            }

            if (res.request.loadToMemory) {
                // Fall back to the memory manager when the preloaded response holds no entry.
                val memoryCache = it.memoryCache ?: res.request.forest.memoryManager.getCache(res)
                if (memoryCache != null) {
                    // An unshared entry is bound to the new response. A shared entry is left as it
                    // is, and the copy is flagged needCopy unless the preload handle is released.
                    // The sync reuse path passes no handle, so there a shared entry always sets
                    // needCopy.
                    if (!memoryCache.isShared()) {
                        memoryCache.bind(res)
                    } else if (handler?.isReleased != true) {
                        res.needCopy = true
                    }
                    res.memoryCache = memoryCache
                }
            }

        }
        // Covers the case where loadToMemory is off or no entry was found: the copy still carries
        // the source's entry, which may itself be null.
        if (response.memoryCache == null) response.memoryCache = it.memoryCache

        // For example, a disk-cache hit reused while the handle is live ends with from = MEMORY
        // and originFrom set to the original source. A released handle keeps the original from.
        if (handler?.isReleased != true && response.isCache) {
            if (response.from != ResourceFrom.MEMORY) {
                response.originFrom = it.from
                response.from = ResourceFrom.MEMORY
            }
        }

        // Preload timings are dropped, so the reused response reports only the span from this
        // request's start to now.
        response.timingMap.clear()
        response.recordTiming("res_load_start", requestTs)
        response.recordTiming("res_load_finish", System.currentTimeMillis())
        return response
    }

    /**
     * Registers the url for reuse and starts the preload. When withSubResources is set for an html
     * page or a Lynx template, it also reads that channel's preload.json in the background and
     * preloads the resources listed there. params is changed in place: its containerUUID and
     * sessionId are overwritten.
     */
    fun preload(
        url: String,
        params: RequestParams,
        withSubResources: Boolean = false,
        sessionContainerUUID: String? = null,
        sessionId: String? = null
    ) {
        // Registered before preloading starts, so a fetch that arrives while the preload runs
        // already takes the reuse path.
        Preloader.registerUrl(url)
        preLoader.preloadUrl(url, params.apply {
            containerUUID = sessionContainerUUID.orEmpty()
            this.sessionId = sessionId
        })
        val pathFromUrl = url.let {
            if (it.contains("?")) {
                it.substring(0, it.indexOf("?"))
            } else {
                it
            }
        }
        val isHtml =
            pathFromUrl.endsWith(".html") || pathFromUrl.endsWith(".htm") || params.scene == Scene.WEB_MAIN_DOCUMENT
        val isTemplate =
            pathFromUrl.endsWith("/template.js") || params.scene == Scene.LYNX_TEMPLATE
        if ((isHtml || isTemplate) && withSubResources) {
            ThreadUtils.runInBackground(Runnable {
                val fileUrl = pathFromUrl
                val mainUri = Uri.parse(fileUrl)
                // The adapter's prefix lets the parser split the path into access key, channel and
                // bundle. A null result means the url doesn't match.
                val channelInfo = UrlParser.parse(
                    fileUrl,
                    GeckoXAdapter.getPrefixAsGeckoCDN(mainUri.path)
                )
                if (channelInfo != null) {
                    // Every occurrence of the bundle string in the url is replaced with
                    // preload.json to locate the channel's config.
                    val preloadJsonPath =
                        fileUrl.replace(channelInfo.bundle, "preload.json")
                    // The config is read only from local resources, with the CDN disabled, and is
                    // loaded into memory.
                    val preloadJsonParams = RequestParams(
                        scene = Scene.PRELOAD_CONFIG
                    ).apply {
                        containerUUID = sessionContainerUUID.orEmpty()
                        this.sessionId = sessionId
                        customParams["rl_container_uuid"] = containerUUID
                        loadToMemory = true
                        disableCdn = true
                        onlyLocal = true
                    }
                    val opt = createSyncRequest(
                        url = preloadJsonPath,
                        params = preloadJsonParams
                    )
                    if (opt != null) {
                        // Runs synchronously on this background thread.
                        val resp = opt.execute()
                        if (resp != null && resp.isSucceed) {
                            try {
                                // Parse preload.json and build the preload items for the given url and params.
                                val gson: Gson = GsonHolder.instance().gson
                                // A top-level map keyed by page url. The entry for fileUrl maps
                                // resource types to lists of objects with url, enableMemory and
                                // size, plus a type key that is removed before mapping.
                                val configMap = gson.fromJson(
                                    String(resp.provideBytes()!!, Charsets.UTF_8),
                                    Map::class.java
                                )
                                val queryPairs = QueryUtils.getQueryPairs(Uri.parse(url))
                                val preloadConfig = configMap[fileUrl]?.let { entryConfig ->
                                    val type = if (isHtml) PreloadType.WEB else PreloadType.LYNX
                                    // A wrong cast on an unexpected shape throws, and the catch
                                    // below logs it, so a malformed file skips sub-resource
                                    // preloading. An entry that isn't a map gives a config with
                                    // null sub-resources.
                                    PreloadConfig(null, type, (entryConfig as? Map<*, *>)?.toMutableMap()?.let { resources ->
                                        resources.remove("type")
                                        resources.entries.associate { entry ->
                                            (entry.key as String) to (entry.value as List<*>).map { element ->
                                                val itemMap = element as Map<*, *>
                                                // The page's query is appended to each resource url,
                                                // so a.js with page query x=1&y=2 becomes
                                                // a.js?x=1&y=2. With no query, the trailing ? is
                                                // removed. Gson reads JSON numbers into a Map as
                                                // Double, hence the Double cast before toLong.
                                                PreloadItem(
                                                    "${itemMap["url"] as String}?${
                                                        queryPairs.joinToString("&") { kv -> kv.first + "=" + kv.second }
                                                    }".removeSuffix("?"),
                                                    itemMap["enableMemory"] as Boolean,
                                                    (itemMap["size"] as Double).toLong(),
                                                    params.enableCdnCache
                                                )
                                            }
                                        }
                                    })
                                }
                                if (preloadConfig != null) {
                                    preload(
                                        preloadConfig,
                                        sessionContainerUUID,
                                        sessionId
                                    )
                                } else {
                                    ForestLogger.error(
                                        method = "PreloadAPI",
                                        msg = "Building PreloadConfig for $url failed, no matched item in preload.json"
                                    )
                                }
                            } catch (e: Throwable) {
                                ForestLogger.error(
                                    method = "PreloadAPI",
                                    msg = "Building PreloadConfig for $url failed, $e"
                                )
                            }
                        } else {
                            ForestLogger.error(
                                method = "PreloadAPI",
                                msg = "Getting " +
                                        "${channelInfo.accessKey}/${channelInfo.channel}/preload.json failed, msg: " + resp?.errorInfo
                            )
                        }
                    } else {
                        ForestLogger.error(
                            method = "PreloadAPI",
                            msg = "Can not build RequestOperation for " +
                                    "${channelInfo.accessKey}/${channelInfo.channel}/preload.json"
                        )
                    }
                } else {
                    ForestLogger.error(
                        method = "PreloadAPI",
                        msg = "Can not parse ak/channel/bundle from $fileUrl"
                    )
                }
            })
        } else {
            ForestLogger.error(
                method = "PreloadAPI",
                msg = "Url:$url not need sub-resources preload, withSubResources=$withSubResources, scene=${params.scene}"
            )
        }
    }

    /**
     * Shared completion for asynchronous fetches: it caches the response, records the finish time,
     * then delivers on the main thread if the request started there and on the current thread
     * otherwise. Monitoring and recycling run right after the post, so with a main-thread post
     * they may run before the callback does.
     */
    private fun finishWithCallback(
        it: Response,
        fromMainThread: Boolean,
        callback: (Response) -> Unit
    ) {
        cacheResponseMemoryFirst(it)
        it.recordTiming("res_load_finish")
        if (fromMainThread) {
            ThreadUtils.runInMain(ForestRunnableCallback(callback, it))
        } else {
            callback.invoke(it)
        }
        ForestLogger.error(method = "fetchResourceAsync", msg = "response:$it")

        ForestMonitor.onResponse(it)
        ResponseRecycler.recycle(it)
    }

    /**
     * These overloads fill the missing session arguments with null and call the three-argument
     * version.
     */
    fun preload(config: PreloadConfig) {
        preload(config, null, null)
    }

    fun preload(config: PreloadConfig, sessionContainerUUID: String?) {
        preload(config, sessionContainerUUID, null)
    }

    /**
     * Registers the main url and every sub-resource url before handing the config to the
     * preloader, so a fetch of any of them can take the reuse path.
     */
    fun preload(
        config: PreloadConfig,
        sessionContainerUUID: String? = null,
        sessionId: String? = null
    ) {
        config.mainUrl?.let { Preloader.registerUrl(it) }
        config.subResources?.let {
            it.forEach { (_, urlList) ->
                urlList.forEach { item ->
                    Preloader.registerUrl(item.url)
                }
            }
        }
        preLoader.preloadConfig(config, sessionContainerUUID, sessionId)
    }

    /**
     * The url overloads default to no sub-resources and no session.
     */
    fun preload(url: String, params: RequestParams) {
        preload(url, params, false, null, null)
    }

    fun preload(url: String, params: RequestParams, withSubResources: Boolean) {
        preload(url, params, withSubResources, null, null)
    }

    fun preload(url: String, params: RequestParams, withSubResources: Boolean, sessionContainerUUID: String?) {
        preload(url, params, withSubResources, sessionContainerUUID, null)
    }
}
