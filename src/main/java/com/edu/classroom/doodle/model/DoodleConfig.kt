package com.edu.classroom.doodle.model

import android.content.Context
import android.graphics.Typeface
import com.edu.classroom.doodle.converter.DisplayUtils

class DoodleConfig private constructor(builder: Builder) {
    val context = builder.context
    val pressureEnabled = builder.pressureEnabled
    val velocityEnabled = builder.velocityEnabled
    val strokeScale = builder.strokeScale
    val eraserScale = builder.eraserScale
    val font = builder.font
    val smoothEnabled = builder.smoothEnabled
    val eraserEnabled = builder.eraserEnabled
    val minWidth = builder.minWidth
    val maxWidth = builder.maxWidth
    val duration = builder.duration
    //是否在大屏上渲染
    val tablet = DisplayUtils.isLargeScreen(context)
    //默认笔画白板缩放比例为1
    var scale = 1f
        private set
    //默认笔画颜色
    var penColor = "FD3042"
        private set

    class Builder(val context: Context) {
        var pressureEnabled = true
        var velocityEnabled = true
        /**
         * A value that is not positive is ignored, and the previous scale is kept.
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
        var smoothEnabled = true
        var eraserEnabled = false
        var minWidth = 0
        var maxWidth = 8f
        var duration = 400
        fun build(): DoodleConfig {
            return DoodleConfig(this)
        }
    }

    companion object {
        /**
         * This is a process-wide singleton; get throws until setInstance or configure has run.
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
