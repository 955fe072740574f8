/*
 * Lets the recommendation layer tell its host about taps on the close icon and taps on the goods
 * card.
 */
package com.bytedance.ep.m_video_lesson.video.layer.recommend

interface RecommendLayerCallback {

    fun onCloseClicked()

    fun onGoodsClicked()
}
