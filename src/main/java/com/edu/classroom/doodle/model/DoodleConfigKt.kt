/*
 * Builds a DoodleConfig from this Context through the given builder block and installs it as the
 * instance DoodleConfig.get() returns.
 */
package com.edu.classroom.doodle.model

import android.content.Context

fun Context.initDoodleContext(block: DoodleConfig.Builder.() -> Unit) {
    val builder = DoodleConfig.Builder(this)
    builder.block()
    DoodleConfig.setInstance(builder.build())
}
