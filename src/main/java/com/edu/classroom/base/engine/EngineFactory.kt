/*
 * Contract for creating a WrappedEngine for an app and environment, and for releasing what
 * creation holds.
 */
package com.edu.classroom.base.engine

import android.content.Context

interface EngineFactory {
    fun createEngine(
        context: Context,
        appId: String,
        isOnline: Boolean,
        preload: Boolean,
        confRole: Boolean
    ): WrappedEngine

    fun release()
}
