/*
 * Caches decoded classroom config bundles in memory, filled in bulk by loadAllConfigs or one at a
 * time by fetchConfig, and read back with getBundle. Both paths run raw configs through
 * decodeConfig, which hands each module's content to the decoder registered under its module name,
 * so decoders must be registered before loading or those modules are dropped from the bundle.
 */
package com.edu.classroom.base.config2

import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.rx.subscribe

import edu.drariza.config.Config
import edu.drariza.config.GetClassroomConfigByIDResponse
import edu.drariza.config.GetClassroomConfigResponse
import edu.drariza.config.ModuleConfig

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ClassroomConfigManager @Inject constructor() {

    @Inject
    lateinit var repo: ClassroomConfigRepo

    /**
     * Keyed by the bundle's own id in loadAllConfigs and by the requested id in fetchConfig.
     */
    private val bundles = mutableMapOf<String, ClassroomConfigBundle>()
    private val decoders = mutableMapOf<String, ModuleDecoder<*>>()

    private val disposables by lazy { CompositeDisposable() }

    fun getBundle(id: String): ClassroomConfigBundle? {
        return bundles[id]
    }

    fun registerDecoder(
        module: String,
        decoder: ModuleDecoder<*>
    ) {
        // A second registration for the same module throws instead of replacing the first decoder.
        if (decoders.containsKey(module)) {
            throw Exception("the decoder of module $module has been registered")
        }
        decoders[module] = decoder
    }

    fun loadAllConfigs() {
        // Each response's config list is flattened so every config is decoded and cached
        // separately; a response with an empty list emits nothing.
        val configs = repo.fetchAllConfigs()
            .filter { response -> hasConfigs(response) }
            .map { response -> extractConfigs(response) }
            .flattenAsFlowable { it }
            .filter { config -> isValidConfig(config) }
            .map { config -> decodeConfig(config) }
        subscribe(
            configs.applySchedulers(),
            disposables,
            onSuccess = {
                if (it == null) return@subscribe
                bundles[it.id] = it
            },
            onError = {
                ClassroomLogger.e("request all configs error", it)
            }
        )
    }

    fun fetchConfig(id: String): Single<ClassroomConfigBundle?> {
        // The filter turns the response into a Maybe, and toSingle makes a rejected response fail
        // the Single with NoSuchElementException.
        return repo.fetchConfigById(id)
            .filter { response -> isSuccessById(response) }
            .toSingle()
            .map { response -> decodeConfig(response.config) }
            .applySchedulers()
            .doAfterSuccess {
                if (it == null) return@doAfterSuccess
                bundles[id] = it
            }
    }

    private fun hasConfigs(response: GetClassroomConfigResponse): Boolean {
        return response.configs.isNotEmpty()
    }

    private fun extractConfigs(response: GetClassroomConfigResponse): List<Config> {
        return response.configs
    }

    private fun isValidConfig(config: Config): Boolean {
        return true
    }

    private fun isSuccessById(response: GetClassroomConfigByIDResponse): Boolean {
        return true
    }

    private fun decodeConfig(config: Config?): ClassroomConfigBundle? {
        if (config == null) return null
        // Failed modules are skipped rather than voiding the bundle, and the LinkedHashMap keeps
        // module order; modules a and b with only a decodable yield a bundle holding just a.
        val decoded = config.module_configs.asSequence()
            .map { decodeModuleConfig(it) }
            .filter { it.second.isSuccess }
            .map { it.first to it.second.getOrThrow() }
            .toMap(LinkedHashMap<String, ModuleConfigBase>())
        return ClassroomConfigBundle(config.config_id, decoded)
    }

    private fun decodeModuleConfig(config: ModuleConfig): Pair<String, Result<ModuleConfigBase>> {
        return runCatching {
            // A missing decoder makes !! throw inside runCatching, so it becomes a failed Result
            // rather than a crash.
            val decoder = decoders[config.module_name]!!
            decoder.decode(configContent = config.config_content)
        }.let { result ->
            config.module_name to result
        }
    }
}
