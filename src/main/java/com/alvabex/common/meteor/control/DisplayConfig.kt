package com.alvabex.common.meteor.control

import android.graphics.Color
import android.graphics.Typeface
import java.util.concurrent.CopyOnWriteArrayList

/**
 * How danmaku are drawn and laid out. Layout changes are announced to the listeners as commands:
 * 6001 show duration, 6002 top line count, 6003 line height, 6004 line margin, 6005 top margin,
 * 6006 buffer size, 6007 buffer expiry.
 */
class DisplayConfig {
    val text = TextConfig()
    val underline = UnderlineConfig()
    private val top = TopConfig()
    private val common = CommonConfig()
    private val listeners = CopyOnWriteArrayList<MeteorControlListener>()

    fun getTopConfig() = top

    fun getCommonConfig() = common

    fun addListener(listener: MeteorControlListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: MeteorControlListener) {
        listeners.remove(listener)
    }

    private fun notify(cmd: Int) {
        listeners.forEach { it.onCommand(cmd) }
    }

    class TextConfig {
        var size = 36f
        var color = Color.WHITE
        var typeface: Typeface? = Typeface.DEFAULT
        var strokeWidth = 0f
        var strokeColor = Color.BLACK
        /** Measure text from the font's top rather than its ascent. */
        var includeFontPadding = false
    }

    class UnderlineConfig {
        var marginTop = 2f
        var width = 2f
        var strokeWidth = 0f
        var strokeColor = Color.BLACK
    }

    inner class CommonConfig {
        private var showDuration = 4000L

        /** How long, in play milliseconds, a pinned item stays. */
        fun getShowDuration() = showDuration

        fun setShowDuration(duration: Long) {
            showDuration = duration
            notify(6001)
        }
    }

    inner class TopConfig {
        private var lineCount = 3
        private var lineHeight = 54f
        private var lineMargin = 12f
        private var marginTop = 12f
        private var bufferMaxSize = 20
        private var bufferExpireTime = 5000L
        private var minShowTime = 1000L

        fun getLineCount() = lineCount
        fun getLineHeight() = lineHeight
        fun getLineMargin() = lineMargin
        fun getMarginTop() = marginTop
        /** Most items waiting for a free line. */
        fun getBufferMaxSize() = bufferMaxSize
        /** Play milliseconds after its time that a waiting item is dropped. */
        fun getBufferExpireTime() = bufferExpireTime
        /** Shortest time an item keeps its line before a newer one may take it. */
        fun getMinShowTime() = minShowTime

        fun setLineCount(count: Int) {
            lineCount = count
            notify(6002)
        }

        fun setLineHeight(height: Float) {
            lineHeight = height
            notify(6003)
        }

        fun setLineMargin(margin: Float) {
            lineMargin = margin
            notify(6004)
        }

        fun setMarginTop(margin: Float) {
            marginTop = margin
            notify(6005)
        }

        fun setBufferMaxSize(size: Int) {
            bufferMaxSize = size
            notify(6006)
        }

        fun setBufferExpireTime(time: Long) {
            bufferExpireTime = time
            notify(6007)
        }

        fun setMinShowTime(time: Long) {
            minShowTime = time
        }
    }
}
