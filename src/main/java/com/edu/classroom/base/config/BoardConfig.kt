package com.edu.classroom.base.config

import android.graphics.Color
import android.graphics.Typeface

/**
 * 版面配置
 *
 * DSL 风格配置，配置项：
 *
 * ```
 * configBoard {
 *     enabled = false
 * }
 * ```
 *
 * @property enabled 是否启用，默认为 true
 * @property fontScale 字体缩放，默认 1.0
 * @property textColor 文本颜色，默认 "#2F3E33"
 * @property lineSpacing 行间距，默认1.1
 * @property autoScroll 自动滑动开关，默认 true
 * @property typeface 字体样式
 * @property showBorder 是否显示边框，默认 false
 * @property showShadow 是否显示阴影，默认 false
 * @property blackboardOption 小黑板是否按位图渲染，默认 false
 * */

class BoardConfig private constructor(builder: BoardConfigBuilder) {

    /**
     * Values are copied from the builder once, so changing the builder after build() does not
     * affect this config.
     */
    val enabled = builder.enabled
    val lineSpacing = builder.lineSpacing
    val fontScale = builder.fontScale
    val typeface = builder.typeface
    val autoScroll = builder.autoScroll
    val textColor = builder.textColor
    val showBorder = builder.showBorder
    val showShadow = builder.showShadow
    val blackboardOption = builder.blackboardOption

    class BoardConfigBuilder {
        var enabled = true
        /**
         * lineSpacing, fontScale, typeface and autoScroll are val, so a configBoard block cannot
         * change them. Only enabled, textColor, showBorder and showShadow are settable.
         */
        val lineSpacing = 1.1f
        val fontScale = 1.0f
        val typeface: Typeface? = null
        val autoScroll = true
        /**
         * Parsed once for each builder. The result is an ARGB int.
         */
        var textColor: Int = Color.parseColor("#2F3E33")
        var showBorder = false
        var showShadow = false
        var blackboardOption = false


        fun build() = BoardConfig(this)
    }
}
