/*
 * Runs one sampling pass for each report call. A lazily created EnvironmentMonitor loads a
 * MetricSnapshot on the Default dispatcher. The subclass's transform then rewrites it, and the
 * uploader and the callback receive the result in that order. withEnvConfig must run before
 * report, because report reads the lateinit mEnvConfig and would otherwise throw. Work is launched
 * in a MainScope, so it keeps running until cancel stops the latest job.
 */
package com.edu.classroom.base.environment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class EnvironmentCollector : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = this.scope.coroutineContext

    private val scope: CoroutineScope = MainScope()
    private var collector: com.edu.classroom.base.environment.EnvironmentMonitor? = null
    private var job: Job? = null
    private var result: com.edu.classroom.base.environment.MetricSnapshot? = null

    lateinit var mEnvConfig: com.edu.classroom.base.settings.EnvConfig

    abstract fun transform(originData: com.edu.classroom.base.environment.MetricSnapshot): com.edu.classroom.base.environment.MetricSnapshot

    fun cancel() {
        this.job?.cancel()
    }

    fun withEnvConfig(config: com.edu.classroom.base.settings.EnvConfig): com.edu.classroom.base.environment.EnvironmentCollector {
        this.mEnvConfig = config
        return this
    }

    fun report(callback: com.edu.classroom.base.environment.ResultCallback?, uploader: com.edu.classroom.base.environment.EnvironmentCollector.Uploader?, snapshotTags: Map<String, String>?) {
        var envMonitor = this.collector
        if (envMonitor == null) {
            envMonitor = com.edu.classroom.base.environment.EnvironmentMonitor(this.mEnvConfig)
            this.collector = envMonitor
        }
        // The monitor is built before this check, so a disabled config still creates it. In that
        // case nothing is launched, and neither the uploader nor the callback hears anything.
        if (!this.mEnvConfig.enabled) {
            return
        }
        // Each call overwrites job, so cancel stops only the most recent pass, while earlier
        // passes run to their end. The uploader and the callback are invoked on a Default worker
        // thread, not on the main thread.
        this.job = launch(Dispatchers.Default) {
            val sample = collector!!.loadSnapshot()
            val transform = transform(sample)
            this@EnvironmentCollector.result = transform
            uploader?.upload(transform, snapshotTags)
            callback?.onResult(transform)
        }
    }

    interface Uploader {
        fun upload(result: com.edu.classroom.base.environment.MetricSnapshot?, extraInfo: Map<String, String>?)
    }
}
