/*
 * Process-wide entry point that holds the application context, the implementation chain, the host
 * extras and the reporter handed to init. Once init has run, getController lazily builds one
 * DefaultController and reuses it. createControllerFromParams wraps that controller so its calls
 * go through the reporter. Several methods forward to an implementation provider. Each of them
 * returns false, returns null or does nothing while that provider is null.
 */
package com.alvabex.feature.projectscreen.adapter

import android.content.Context
import com.alvabex.feature.projectscreen.adapter.config.ControllerParams
import com.alvabex.feature.projectscreen.adapter.config.ExtraHolder
import com.alvabex.feature.projectscreen.adapter.config.ImplConfig
import com.alvabex.feature.projectscreen.adapter.config.ImplConfigChain
import com.alvabex.feature.projectscreen.adapter.config.ImplProvider
import com.alvabex.feature.projectscreen.adapter.config.ProjectCallback
import com.alvabex.feature.projectscreen.adapter.controller.DefaultController
import com.alvabex.feature.projectscreen.adapter.controller.NullController
import com.alvabex.feature.projectscreen.adapter.controller.ReportingProjectScreenController
import com.alvabex.feature.projectscreen.adapter.report.ProjectReporter
import com.alvabex.feature.projectscreen.api.control.IProjectScreenController
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Project screen manager
 */
object ProjectScreenManager {

    /**
     * Cached after the first getController call that follows init, and reused from then on.
     */
    private var controller: IProjectScreenController? = null
    private var reporter: ProjectReporter? = null
    private var provider: ImplProvider? = null
    /**
     * Stored as the application context, not the caller's context, so the manager does not hold an
     * activity; null means init has not run.
     */
    var appContext: Context? = null
        private set
    var config = ImplConfigChain.create()
        private set
    var settings: ExtraHolder? = null
        private set

    /**
     * Hands the manager the application context, and optionally the implementations to try, the
     * host's extras and the reporter, before the first getController().
     */
    @JvmStatic
    @JvmOverloads
    fun init(context: Context, config: ImplConfigChain = ImplConfigChain.create(), settings: ExtraHolder? = null, reporter: ProjectReporter? = null) {
        // Set before the other fields; getController checks only this field to decide whether init
        // has happened.
        appContext = context.applicationContext
        this.config = config
        this.settings = settings
        this.reporter = reporter
    }

    fun getController(): IProjectScreenController {
        // Before init a new NullController is returned on every call, and nothing is cached.
        if (appContext == null) return NullController()
        if (controller == null) {
            // init() is called once, right after construction and before the instance is cached.
            controller = DefaultController().also { it.init() }
        }
        return controller!!
    }

    fun isReady(): Boolean {
        return provider?.run { this.isReady() } ?: false
    }

    fun hasProvider(): Boolean {
        return provider != null
    }

    fun isActive(): Boolean {
        // Comparing with true maps a null provider to false.
        return provider?.run { this.isActive() } == true
    }

    fun release() {
        provider?.run { release() }
    }

    fun registerCallback(callback: ProjectCallback) {
        provider?.run { this.registerCallback(callback) }
    }

    fun createController(context: Context, implConfig: ImplConfig): IProjectScreenController? {
        return provider?.createController(context, implConfig)
    }

    @JvmStatic
    fun createControllerFromParams(params: ControllerParams): IProjectScreenController {
        // Before init this wraps a NullController; a null reporter is passed through as is.
        return ReportingProjectScreenController(getController(), params, reporter)
    }
}
