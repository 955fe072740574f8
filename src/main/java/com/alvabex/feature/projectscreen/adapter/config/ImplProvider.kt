package com.alvabex.feature.projectscreen.adapter.config

import android.content.Context
import com.alvabex.feature.projectscreen.api.control.IProjectScreenController

/**
 * Supplies controllers from a plugin; while it is not ready, DefaultController waits for it.
 */
interface ImplProvider {
    fun isReady(): Boolean

    fun isActive(): Boolean

    fun release()

    fun registerCallback(callback: ProjectCallback)

    fun createController(context: Context, implConfig: ImplConfig): IProjectScreenController?
}
