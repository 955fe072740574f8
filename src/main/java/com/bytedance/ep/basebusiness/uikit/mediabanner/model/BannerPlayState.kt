/*
 * Holds which banner page is playing and where and how its playback should start, with index -1
 * meaning no page; reset returns all three fields to these defaults.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BannerPlayState {
    var startPosition = 0L

    var index: Int = -1

    fun hasIndex() = index >= 0

    fun reset() {
        index = -1
        startPosition = 0L
        // Assigns through the playStatus setter, so the PatchProxy check applies here too.
        playStatus = StartPlayStatus.IDLE
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var playStatus: StartPlayStatus = StartPlayStatus.IDLE
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1860).isSupported) {
                return
            }
            field = value
        }
}
