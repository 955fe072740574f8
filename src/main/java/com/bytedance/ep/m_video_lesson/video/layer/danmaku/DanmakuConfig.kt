/*
 * Holds danmaku display preferences as integer levels and flags, and pushes values derived from
 * them into an attached DanmakuView's stateSettings, layoutSettings, danmakuSwitches and touch
 * state. Each public setter stores its field and then writes the recomputed value, so with no
 * controller attached only the field changes. setController only stores the view and pushes
 * nothing, so setters or applyConfig must run after it for the view to reflect this state.
 * applyConfig reads values from a DanmakuController and routes them through the setters.
 * opacityPercent is shared by setOpacity and setSpeedLevel.
 */
package com.bytedance.ep.m_video_lesson.video.layer.danmaku

import com.bytedance.ep.danmaku.api.DanmakuView
import com.bytedance.ep.uikit.base.ResourceUtils
import com.ss.android.videoshop.entity.PlayConfig

class DanmakuConfig {
    private var largeFont: Boolean = false
    private var danmakuController: DanmakuView? = null
    /**
     * Recognised levels are 5, 10, 15 and 20; any other value takes the 15dp fallback in
     * getTextSize.
     */
    private var textSizeLevel = 10
    private var speedLevel = 10
    private var speedFactor = 5
    private var showTop = true
    private var showBottom = true
    private var showScroll = true
    private var showFixed = true
    private var showNormal = true
    /**
     * Alpha on the 0–255 scale, as produced by applyConfig from a percentage.
     */
    private var alpha = 0xCC
    private var limitAlpha = false
    /**
     * Upper bound applied to alpha only while limitAlpha is true.
     */
    private var maxAlpha = 0x99
    /**
     * One-shot flag: setLimitAlpha reads it once and then clears it.
     */
    private var pendingMaxLimit = false
    /**
     * Written as the layout speed and used as the divisor that stretches or shrinks durations in
     * setSpeedLevel.
     */
    private var opacityPercent = 100

    /**
     * With limitAlpha true, alpha 204 and maxAlpha 153, this returns 153; with limitAlpha false it
     * returns 204.
     */
    private fun getClampedAlpha(): Int {
        return if (limitAlpha) {
            alpha.coerceAtMost(maxAlpha)
        } else {
            alpha
        }
    }

    /**
     * Maps 5, 10, 15 and 20 to 0.25 through 1.0; an unknown factor behaves like 10.
     */
    private fun getSpeedFactor(): Float {
        return when (speedFactor) {
            5 -> 0.25f
            10 -> 0.5f
            15 -> 0.75f
            20 -> 1f
            else -> 0.5f
        }
    }

    /**
     * Lower levels give longer durations; an unknown level behaves like level 10.
     */
    private fun getScrollDuration(): Int {
        return when (speedLevel) {
            5 -> 12000
            10 -> 8000
            15 -> 5000
            else -> 8000
        }
    }

    private fun getTopDuration(): Int {
        return when (speedLevel) {
            5 -> 8000
            10 -> 7000
            15 -> 6000
            else -> 7000
        }
    }

    private fun getBottomDuration(): Int {
        return when (speedLevel) {
            5 -> 8000
            10 -> 7000
            15 -> 6000
            else -> 7000
        }
    }

    /**
     * Picks the larger-font or normal table and converts dp to px; an unknown level gives 15dp in
     * both tables.
     */
    private fun getTextSize(): Float {
        if (largeFont) {
            return when (textSizeLevel) {
                5 -> ResourceUtils.dpToPx(12f)
                10 -> ResourceUtils.dpToPx(16f)
                15 -> ResourceUtils.dpToPx(20f)
                20 -> ResourceUtils.dpToPx(23f)
                else -> ResourceUtils.dpToPx(15f)
            }
        } else {
            return when (textSizeLevel) {
                5 -> ResourceUtils.dpToPx(10f)
                10 -> ResourceUtils.dpToPx(14f)
                15 -> ResourceUtils.dpToPx(16f)
                20 -> ResourceUtils.dpToPx(19f)
                else -> ResourceUtils.dpToPx(15f)
            }
        }
    }

    /**
     * Stores the view without pushing current settings.
     */
    fun setController(controller: DanmakuView?) {
        danmakuController = controller
    }

    fun setPendingMaxLimit(enabled: Boolean) {
        pendingMaxLimit = enabled
    }

    /**
     * Re-runs setSpeedLevel with the current level so the durations are recomputed against the new
     * percentage.
     */
    fun setOpacity(percent: Int) {
        opacityPercent = percent
        setSpeedLevel(speedLevel)
    }

    fun setOpacityFraction(alpha: Float) {
        // Truncates toward zero, so 0.5 gives 50 and 0.333 gives 33.
        opacityPercent = (alpha * 100).toInt()
        setSpeedLevel(speedLevel)
    }

    /**
     * Called only from applyConfig; pushes the re-clamped alpha right away.
     */
    private fun setMaxAlpha(value: Int) {
        maxAlpha = value
        val settings = danmakuController?.stateSettings
        settings?.alpha = getClampedAlpha()
    }

    fun setAlpha(value: Int) {
        alpha = value
        val settings = danmakuController?.stateSettings
        settings?.alpha = getClampedAlpha()
    }

    fun setTextSizeLevel(level: Int) {
        textSizeLevel = level
        danmakuController?.stateSettings?.textSize = getTextSize()
    }

    fun setSpeedFactor(factor: Int) {
        speedFactor = factor
        danmakuController?.stateSettings?.scale = getSpeedFactor()
    }

    /**
     * The same flag is written to stateSettings.stroked.
     */
    fun setScrollEnabled(enabled: Boolean) {
        showScroll = enabled
        danmakuController?.stateSettings?.stroked = enabled
    }

    /**
     * The same flag is written to stateSettings.shadowed.
     */
    fun setFixedEnabled(enabled: Boolean) {
        showFixed = enabled
        danmakuController?.stateSettings?.shadowed = enabled
    }

    /**
     * Recomputes the text size because getTextSize switches tables on this flag.
     */
    fun setLargeFont(enabled: Boolean) {
        largeFont = enabled
        danmakuController?.stateSettings?.textSize = getTextSize()
    }

    /**
     * Writes only to the view and stores nothing here, so applyConfig does not restore it.
     */
    fun setOutlineEnabled(enabled: Boolean) {
        danmakuController?.danmakuSwitches?.isVisible = enabled
    }

    fun setShadowEnabled(enabled: Boolean) {
        danmakuController?.danmakuSwitches?.isPaused = enabled
    }

    fun setGlowEnabled(enabled: Boolean) {
        danmakuController?.danmakuSwitches?.isMuted = enabled
    }

    /**
     * Writes opacityPercent as speed, then maxItems, scrollDuration and fadeDuration from the
     * scroll, top and bottom tables.
     */
    fun setSpeedLevel(level: Int) {
        speedLevel = level
        danmakuController?.let {
            val layoutSettings = it.layoutSettings
            layoutSettings.let { settings ->
                settings.speed = opacityPercent
                // Durations are divided by opacityPercent, so they are kept as they are when it is
                // 0; e.g. 8000 * 100 / 50 = 16000.
                if (opacityPercent != 0) {
                    // Level 5 with opacityPercent 100 gives 12000 * 100 / 100 = 12000.
                    settings.maxItems = getScrollDuration() * 100 / opacityPercent
                    settings.scrollDuration = getTopDuration() * 100 / opacityPercent
                    settings.fadeDuration = getBottomDuration() * 100 / opacityPercent
                }
            }
        }
    }

    /**
     * If pendingMaxLimit is set, touch is enabled whatever the flag; otherwise touch is the
     * inverse of the flag, so limiting alpha turns touch off.
     */
    fun setLimitAlpha(enabled: Boolean) {
        limitAlpha = enabled
        if (pendingMaxLimit) {
            danmakuController?.setTouchEnabled(pendingMaxLimit)
        } else {
            danmakuController?.setTouchEnabled(!enabled)
        }
        val settings = danmakuController?.stateSettings
        settings?.alpha = getClampedAlpha()
        // Clearing here confines the pending request to this single call.
        pendingMaxLimit = false
    }

    fun applyConfig(danmakuLayerConfig: DanmakuController,
                    largeFont: Boolean,
                    playConfig: PlayConfig?) {
        // Assigned directly with no push; setTextSizeLevel below sends the matching size.
        this.largeFont = largeFont
        // Converts a percentage to 0–255 with truncation, e.g. 50 gives 127.5, stored as 127.
        setAlpha((danmakuLayerConfig.getDanmakuSpeed() / 100f * 255f).toInt())
        // Runs after setAlpha, so the first push uses the old maxAlpha and this call pushes the
        // corrected clamp.
        setMaxAlpha((danmakuLayerConfig.getVisibleCount(playConfig) / 100f * 255f).toInt())
        setTextSizeLevel(danmakuLayerConfig.getDanmakuOpacity())
        // Durations are scaled by the current opacityPercent, which applyConfig itself does not
        // change.
        setSpeedLevel(danmakuLayerConfig.getDanmakuDuration())
        setSpeedFactor(danmakuLayerConfig.getDanmakuLineCount())
        setScrollEnabled(danmakuLayerConfig.isDanmakuFiltered())
        setFixedEnabled(danmakuLayerConfig.isDanmakuLocked())
    }

    companion object
}
