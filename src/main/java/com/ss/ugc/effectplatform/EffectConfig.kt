/*
 * Collects host-app settings from a mutable Builder into one configuration object that is passed
 * to the platform's repositories, loaders and handlers. The constructor copies each builder value
 * once, in declaration order, filling defaults for nulls (platform "android", effectDir "",
 * appLanguage "0", DefaultJsonConverter, DefaultExecutorService) and deriving env and
 * algorithmPath from other fields. Swappable services such as the network client, logger, bridge
 * and cache sit in SharedRef holders that the init block fills only after every property above it
 * is set. The companion keeps request parameter names, and its public ones are mutable vars shared
 * by all instances.
 */
package com.ss.ugc.effectplatform

import com.ss.ugc.effectplatform.store.EffectCache
import com.ss.ugc.effectplatform.store.EffectCacheStore
import com.ss.ugc.effectplatform.bridge.DefaultEffectBridge
import com.ss.ugc.effectplatform.bridge.EffectBridge
import com.ss.ugc.effectplatform.bridge.monitor.EffectMonitor
import com.ss.ugc.effectplatform.bridge.json.DefaultJsonConverter
import com.ss.ugc.effectplatform.bridge.json.JsonConverter
import com.ss.ugc.effectplatform.bridge.network.EffectNetworkClient
import com.ss.ugc.effectplatform.log.EffectLogger
import com.ss.ugc.effectplatform.cache.CacheStorage
import com.ss.ugc.effectplatform.repository.EffectStore
import com.ss.ugc.effectplatform.model.algorithm.FetchModelType
import com.ss.ugc.effectplatform.task.TaskManager
import com.ss.ugc.effectplatform.util.EffectEnvUtils
import belvanex.foundation.concurrent.SharedRef
import belvanex.foundation.concurrent.update
import belvanex.foundation.concurrent.executor.DefaultExecutorService
import belvanex.foundation.concurrent.executor.ExecutorService
import belvanex.foundation.io.file.FileSystem
import belvanex.foundation.logger.FoundationLogger
import belvanex.foundation.logger.Logger

/**
 * Object that encapsulates settings for a effect source.
 *
 * @property sdkVersion the effect sdk verison.
 * @property appVersion host app version name
 * @property accessKey host app access key
 * @property apiPath effect API
 * @property cache used for cache any data as you want
 * @property logger actual implementation of log
 * @property networkClient actual implementation of network request
 * @property monitor used for monitor EffectPlatform performance
 */
open class EffectConfig protected constructor(builder: Builder) {

    /**
     * The public names here are mutable vars on the companion, so reassigning one changes that
     * parameter name for every EffectConfig in the process, not for a single instance.
     */
    companion object {
        /**
         * request param name.
         */
        var accessKeyParam = "access_key"
        var appVersionParam = "app_version"
        var sdkVersionParam = "sdk_version"
        var channelParam = "channel"
        var devicePlatformParam = "device_platform"
        var deviceTypeParam = "device_type"
        var deviceIdParam = "device_id"
        var regionParam = "region"
        var panelParam = "panel"
        var effectIdsParam = "effect_ids"
        var resourceIdsParam = "resource_ids"
        var typeParam = "type"
        /**
         * Read only when a config's apiPath is initialized, so each config starts from this value
         * and later changes to one config's apiPath stay local to it.
         */
        private var apiPathDefault = "/effect/api"
        var aidParam = "aid"
        var appLanguageParam = "app_language"
        var gpuParam = "gpu"
        var deviceInfoParam = "device_info"
        var platformSdkVersionParam = "platform_sdk_version"
        var platformAbParamsParam = "platform_ab_params"
        var filterTypeParam = "filter_type"


        /**
         * effect request param
         */
        private const val versionParam = "version"
        private const val libraryParam = "library"
        private const val wordParam = "word"
        private const val secIdParam = "SecId"
        private const val hasCategoryEffectsParam = "has_category_effects"
        private const val categoryParam = "category"
        private const val countParam = "count"
        private const val cursorParam = "cursor"
        private const val sortingPositionParam = "sorting_position"
        private const val keywordParam = "keyword"
        private const val lxParam = "lx"
        private const val lyParam = "ly"
        private const val cyCodeParam = "cy_code"
        private const val testStatusParam = "test_status"


        private const val valueOne = 1
        private const val valueTwo = 2

    }


    /**
     * api path
     */
    var apiPath = apiPathDefault

    /**
     * Access key for online user.
     */
    val accessKey = builder.accessKey

    /**
     * Sdk version.
     */
    val sdkVersion = builder.sdkVersion

    /**
     * app version
     */
    val appVersion = builder.appVersion

    /**
     * device id
     */
    val deviceId = builder.deviceId

    /**
     * Environment for real request, default is online
     */
    val env = if (EffectEnvUtils.matches(
            "test",
            builder.env
        ) || EffectEnvUtils.matches("local_test", builder.env)
    ) {
        "test"
    } else {
        "online"
    }

    /**
     * platform
     */
    val platform = builder.platform ?: "android"

    /**
     * device type
     */
    val deviceType = builder.deviceType

    /**
     * effect directory
     */
    val effectDir = builder.effectDir ?: ""

    /**
     * region
     */
    val region = builder.region

    /**
     * A null builder language becomes the string "0", so appLanguage is never null here.
     */
    val appLanguage = builder.appLanguage ?: "0"

    val panel = builder.panel

    /**
     * get the extra params
     */
    val extraParams = builder.extraParams

    /**
     * 网络请求重试次数
     */
    val retryCount = builder.retryCount

    /**
     * 网络请求超时
     */
    val timeout = builder.timeout

    /**
     * json converter
     */
    val jsonConverter = builder.jsonConverter ?: DefaultJsonConverter.create()

    /**
     * 网络框架接口
     */
    val networkClient = SharedRef<EffectNetworkClient?>(null)

    /**
     * log wrapper
     */
    val logger = SharedRef<EffectLogger?>(null)

    /**
     * monitor
     */
    val monitor = SharedRef<EffectMonitor?>(null)

    /**
     * executor
     */
    private val executor: ExecutorService = builder.executor ?: DefaultExecutorService()

    /**
     * bridge for effect
     */
    val bridge = SharedRef<EffectBridge?>(null)

    /**
     * cache for effect
     */
    val cache = SharedRef<CacheStorage?>(null)

    /**
     *  effect Hosts
     */
    val hosts = builder.hosts

    /**
     * tt effect hosts
     */
    private val ttHosts = builder.ttHosts

    /**
     * task Manager
     */
    val taskManager = TaskManager.Builder().setExecutor(executor).build()

    /**
     * model host
     */
    val modelHost = builder.modelHost

    private val decryptors = builder.decryptors

    /**
     * app extra data
     */
    val extra: Any? = builder.extra

    /**
     * model fetch type
     */
    val fetchModelType = builder.fetchModelType

    /**
     * algorithm model path
     */
    val modelPath = builder.modelPath


    /**
     *  which algm model env to fetch
     */
    val modelFileEnv = builder.modelFileEnv

    val effectStore: EffectCacheStore? = null

    /**
     * Falls back to effectDir, the path separator and "algorithm": with effectDir "/data/fx" and
     * separator "/" this gives "/data/fx/algorithm", and with no effectDir it becomes
     * "/algorithm". It relies on effectDir being initialized above, since property initializers
     * run top to bottom.
     */
    val algorithmPath: String = builder.algorithmPath ?:"${effectDir}${FileSystem.getPathSeparator()}algorithm"

    /**
     * Refers to the EffectStore object itself rather than a new instance, so all configs share it;
     * EffectPlatform.addEffect records effects through it.
     */
    val effectCache = EffectStore


    /**
     * Unlike effectCache, a fresh EffectCache is created for each config.
     */
    val effectStoreCache =  EffectCache()

    /**
     * host version
     */
    val hostVersion = builder.hostVersion


    /**
     * set log
     */
    fun setCustomLogger(customLogger: Logger) {
        // Installs the logger on FoundationLogger rather than in this config, so it is not kept in
        // the logger field and its effect is not tied to this instance.
        FoundationLogger.setLogger(customLogger)
    }


    /**
     * Runs after all property initializers above it, so the config handed to DefaultEffectBridge
     * already has those fields set.
     */
    init {

        networkClient.set(builder.networkClient)
        // A null builder bridge falls back to a DefaultEffectBridge built around this config.
        bridge.update(builder.bridge ?: DefaultEffectBridge(this))
        logger.update(builder.logger)
        cache.update(builder.cache)


    }


    /**
     * Mutable collector of constructor input; the setters are internal, so callers outside the
     * module can assign fields only through the chained methods, each of which returns this
     * builder.
     */
    class Builder {

        /**
         * Unless a different default is given below, each field starts null and the constructor
         * either substitutes its own default or keeps the null.
         */
        var accessKey: String? = null
            internal set
        var sdkVersion: String? = null
            internal set
        var appVersion: String? = null
            internal set
        var deviceId: String? = null
            internal set
        var region: String? = null
            internal set
        var appLanguage: String? = null
            internal set
        var networkClient: EffectNetworkClient? = null
            internal set
        var jsonConverter: JsonConverter? = null
            internal set
        var cache: CacheStorage? = null
            internal set
        /**
         * Only values that EffectEnvUtils.matches against "test" or "local_test" make the config's
         * env "test"; any other value gives "online".
         */
        var env: String? = null
            internal set
        var platform: String? = null
            internal set
        var deviceType: String? = null
            internal set
        var effectDir: String? = null
            internal set
        var algorithmPath: String? = null
            internal set
        var panel: String? = null
            internal set
        var executor: ExecutorService? = null
            internal set
        var bridge: EffectBridge? = null
            internal set
        var logger: EffectLogger? = null
            internal set
        var timeout: Int = 0
            internal set
        /**
         * Defaults to three retries; retryCount(count) overwrites it with no range check.
         */
        var retryCount: Int = 3
            internal set
        /**
         * Starts as a fresh empty map per builder; the config keeps this same map reference, so
         * entries added after build also appear in its extraParams.
         */
        var extraParams: HashMap<String, String>? = hashMapOf()
            internal set
        var hosts: String? = null
            internal set
        var ttHosts: String? = null
            internal set
        var modelHost: String? = null
            internal set
        var decryptors: List<String>? = null
            internal set
        var extra: Any? = null
            internal set
        /**
         * ORIGIN unless changed; the config copies whatever value is here at build time.
         */
        var fetchModelType: FetchModelType = FetchModelType.ORIGIN
            internal set
        var modelPath: String? = null
            internal set
        var modelFileEnv: ModelFileEnv? = null
            internal set
        var hostVersion: Int? = null
            internal set

        constructor()

        /**
         * Every call builds a new EffectConfig, each with its own TaskManager and, when no
         * executor was given, its own DefaultExecutorService; later builder changes reach the
         * config only through shared references such as extraParams.
         */
        fun build() = EffectConfig(this)

        fun retryCount(count: Int) = apply { this.retryCount = count }
        fun effectDir(effectDir: String?) = apply { this.effectDir = effectDir }
        fun appLanguage(appLanguage: String?) = apply { this.appLanguage = appLanguage }
        fun executor(executorService: ExecutorService) = apply { this.executor = executorService }
        fun sdkVersion(sdkVersion: String) = apply { this.sdkVersion = sdkVersion }
        fun appVersion(appVersion: String) = apply { this.appVersion = appVersion }
        fun deviceId(deviceId: String) = apply { this.deviceId = deviceId }
        fun platform(platform: String) = apply { this.platform = platform }
        fun deviceType(deviceType: String) = apply { this.deviceType = deviceType }
        fun algorithmPath(algorithmPath: String?) = apply { this.algorithmPath = algorithmPath }
        fun modelHost(hosts: String) = apply { this.modelHost = hosts }

        /**
         * Passing null makes the config fall back to DefaultEffectBridge during construction.
         */
        fun bridge(bridge: EffectBridge?) = apply { this.bridge = bridge }
        fun jsonConverter(jsonConverter: JsonConverter) = apply { this.jsonConverter = jsonConverter }
        fun networkClient(networkClient: EffectNetworkClient) = apply { this.networkClient = networkClient }
        fun extra(extra: Any?) = apply { this.extra = extra }
        fun accessKey(accessKey: String) = apply { this.accessKey = accessKey }
        fun hosts(hosts: String) = apply { this.hosts = hosts }



    }

    /**
     * algorithm 模型环境
     */
    enum class ModelFileEnv {
        TEST,
        ONLINE,
    }


}
