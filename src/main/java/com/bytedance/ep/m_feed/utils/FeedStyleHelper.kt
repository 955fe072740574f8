/*
 * Answers feed-style questions from the experiment feed config, but only when requestTo is 100;
 * any other value gives a fixed answer without reading the config.
 */
package com.bytedance.ep.m_feed.utils

import com.bytedance.dataplatform.experiment.DataPlatformExperiments

object FeedStyleHelper {

    /**
     * 是否命中样式1
     */
    fun isFeedStyleOne(isPreference: Boolean = false, requestTo: Int = 0): Boolean {
        // For example, requestTo 0 gives true here, while isFeedStyleTwo and supportsVideo both
        // give false.
        return if (requestTo == 100) {
            DataPlatformExperiments.getFeedConfig(isPreference).feedStyle == 1
        } else {
            true
        }
    }

    /**
     * 是否命中样式2
     */
    fun isFeedStyleTwo(isPreference: Boolean, requestTo: Int): Boolean {
        // With requestTo 100 and a feedStyle other than 1 or 2, both style checks return false.
        return if (requestTo == 100) {
            DataPlatformExperiments.getFeedConfig(isPreference).feedStyle == 2
        } else {
            false
        }
    }
    
    /**
     * 是否支持视频播放
     */
    fun supportsVideo(isPreference: Boolean = false, requestTo: Int = 0): Boolean {
        return if (requestTo == 100) {
            DataPlatformExperiments.getFeedConfig(isPreference).supportVideo
        } else {
            false
        }
    }
}
