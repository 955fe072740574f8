package com.bytedance.ep.m_video_lesson.punch_card

/**
 * The punch card ball's state on the player (written from its callers: the full-screen
 * more-action layer turns the ball on while its panel shows and off when it closes).
 */
class PunchCardManager private constructor() {

    var isBallEnabled: Boolean = false
        private set

    fun setBallEnabled(enabled: Boolean) {
        isBallEnabled = enabled
    }

    companion object {
        val instance: PunchCardManager by lazy { PunchCardManager() }
    }
}
