/*
 * Keeps two flags in a companion object, so once the low or zero volume tip has been sent, the
 * flag stays set for every layer instance in the process.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.volume

class VolumeTipFlags {

    // 跟层级无交互的变量来控制逻辑
    companion object {

        private var lowVolumeTipShown = false

        private var zeroVolumeTipShown = false

        var isLowVolumeTipShown: Boolean
            get() = lowVolumeTipShown
            set(value) {
                lowVolumeTipShown = value
            }

        var isZeroVolumeTipShown: Boolean
            get() = zeroVolumeTipShown
            set(value) {
                zeroVolumeTipShown = value
            }
    }

}
