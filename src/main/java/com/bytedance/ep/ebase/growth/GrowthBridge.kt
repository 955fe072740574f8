/*
 * Hands any listener given to setCallback on to GrowthChannelPlugin as a score info listener.
 */
package com.bytedance.ep.ebase.growth

import com.bytedance.ep.ebase.flutter.plugin.GrowthChannelPlugin
import com.bytedance.ep.i_growth.StringCallback

object GrowthBridge : StringCallback {

    override fun setCallback(listener: (args: String?) -> Unit) {
        GrowthChannelPlugin.addScoreInfoListener(listener)
    }
}
