/*
 * Carries the text and optional style of a text danmaku of type 1001; when a style field is null,
 * TextRenderItem uses the matching DisplayConfig text value.
 */
package com.alvabex.common.meteor.render.item.text

import android.graphics.Typeface
import com.alvabex.common.meteor.data.DanmakuData

class TextData: DanmakuData() {

    private var type: Int = 1001

    override fun getType(): Int {
        return type
    }

    var text: CharSequence? = null
    /**
     * 背景颜色
     */
    var backgroundColor: Int? = null
    /**
     * 字体颜色
     */
    var textColor: Int? = null
    var textSize: Float? = null
    /**
     * 渐变颜色，使用文字颜色那边处理
     */
    var gradientColors: Array<Int>? = null
    var typeface: Typeface? = null
    /**
     * 描边宽度
     */
    var strokeWidth: Float? = null
    /**
     * 描边颜色
     */
    var strokeColor: Int? = null
    var isUseBottomMetric: Boolean? = null
        private set

    /**
     * 下划线，使用文字颜色那边处理
     */
    var isUnderlined: Boolean = false

    override fun toString(): String {
        return "TextData(text=$text)"
    }
}
