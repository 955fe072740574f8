/*
 * Holds the drawing settings, built once through Builder and kept as one process-wide instance
 * that DoodleConfig.get() returns. Values are read from the builder when build() runs. get()
 * throws IllegalStateException until setInstance has run.
 */
package com.edu.classroom.doodle.model

import android.content.Context
import android.graphics.Typeface
import com.edu.classroom.doodle.converter.DisplayUtils

class DoodleConfig private constructor(builder: Builder) {
    val context = builder.context
    val isPressureEnabled = builder.isPressureEnabled
    val isVelocityEnabled = builder.isVelocityEnabled
    val strokeScale = builder.strokeScale
    val eraserScale = builder.eraserScale
    val font = builder.font
    val isSmoothEnabled = builder.isSmoothEnabled
    val isEraserEnabled = builder.isEraserEnabled
    val minWidth = builder.minWidth
    val maxWidth = builder.maxWidth
    val duration = builder.duration
    //是否在大屏上渲染
    val isTablet = DisplayUtils.isLargeScreen(context)
    //默认笔画白板缩放比例为1
    var scale = 1f
        private set
    //默认笔画颜色
    var penColor = "FD3042"
        private set

    class Builder(val context: Context) {
        var isPressureEnabled = true
        var isVelocityEnabled = true
        /**
         * Zero or negative values are ignored and the previous value stays.
         */
        var strokeScale: Float = 1.1f
          set(value) {
              if (value > 0) {
                  field = value
              }
          }
        var eraserScale = 1f
          set(value) {
            if (value > 0) {
              field = value
            }
          }
        var font: Typeface? = null
        var isSmoothEnabled = true
        var isEraserEnabled = false
        var minWidth = 0
        var maxWidth = 8f
        var duration = 400
        fun build(): DoodleConfig {
            return DoodleConfig(this)
        }
    }

    companion object {
        /**
         * Set by setInstance; a later call replaces the instance for every caller of get().
         */
        private lateinit var sConfig: DoodleConfig

        @JvmStatic
        fun get(): DoodleConfig {
            check(::sConfig.isInitialized) { "DoodleConfig must be initialized before use it" }
            return sConfig
        }

        @JvmStatic
        fun setInstance(config: DoodleConfig) {
            sConfig = config
        }
    }
}
