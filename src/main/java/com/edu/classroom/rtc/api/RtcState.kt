/*
 * Process-wide holder for SDK mode, ratio, gain and rate values; apply stores these four together,
 * and the getters return the last stored values, or zero before the first call.
 */
package com.edu.classroom.rtc.api

/**
 * 方便直接访问RTC SDK的状态
 */
class RtcState{
    companion object RtcStateAccessor {
        private var mode = 0
        private var ratio = 0.0
        private var gain = 0f
        private var rate = 0f
        private var level = 0

        fun getMode() = mode

        fun getRatioBalance() = ratio

        fun getGain() = gain

        fun getRate() = rate

        fun getLevel() = level

        fun apply(mode: Int, ratio: Double, gain: Float, rate: Float) {
            this.mode = mode
            this.ratio = ratio
            this.gain = gain
            this.rate = rate
        }
    }
}
