/*
 * Answers feed style questions from the data platform experiment config. Only scene 100 reads the
 * config, chosen by the subscribed flag, and any other scene gets a fixed default. Each check
 * first lets the hot-patch proxy supply the answer.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.utils

import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

object FeedStyleExperiment {
    // hot-patch redirect hook
    @JvmField
    var redirector: ChangeQuickRedirect? = null

    fun isFeedStyleOne(scene: Int = 0, subscribed: Boolean = false): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(scene, (if (subscribed) 1 else 0).toByte()), this, redirector, false, 12537)
        if (result.isSupported) return result.result as Boolean
        // Outside scene 100, style one is the default. For example, scene 0 returns true without
        // reading the config.
        return if (scene == 100) DataPlatformExperiments.getFeedConfig(subscribed).feedStyle == 1 else true
    }

    fun isFeedStyleTwo(scene: Int, subscribed: Boolean = false): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(scene, (if (subscribed) 1 else 0).toByte()), this, redirector, false, 12535)
        if (result.isSupported) return result.result as Boolean
        // Both this and style one can be false: in scene 100 with feedStyle 3, neither check
        // matches.
        return if (scene == 100) DataPlatformExperiments.getFeedConfig(subscribed).feedStyle == 2 else false
    }

    fun isVideoSupported(scene: Int = 0, subscribed: Boolean = false): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(scene, (if (subscribed) 1 else 0).toByte()), this, redirector, false, 12533)
        if (result.isSupported) return result.result as Boolean
        // Outside scene 100, video is reported as unsupported.
        return if (scene == 100) DataPlatformExperiments.getFeedConfig(subscribed).supportVideo else false
    }
}
