/*
 * Models one banner page as either an image or a video. Each exposes the URI it shows through url,
 * which falls back to an empty string instead of null. A video page also carries mutable playback
 * details (cover, start position and play status) that callers can read and change after
 * construction.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.model

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

sealed class BannerItem {
    abstract val url: String
    class ImageItem(val image: Image) : BannerItem() {
        override val url: String
            get() {
                return image.uri.orEmpty()
            }
    }

    /**
     * cover defaults to video.coverImage when the item is built; after that it is a separate var
     * that can be reassigned or set to null.
     */
    class VideoItem(
        val video: Video,
        var cover: Image? = video.coverImage,
        var startPosition: Long = 0L,
        playStatus: StartPlayStatus = StartPlayStatus.IDLE
    ) : BannerItem() {
        override val url: String
            get() {
                return video.uri.orEmpty()
            }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * The constructor argument sets this without going through the setter, so only later
         * assignments pass the PatchProxy check.
         */
        var playStatus: StartPlayStatus = playStatus
            set(value) {
                if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1857).isSupported) {
                    return
                }
                field = value
            }

        override fun toString(): String {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                1859
            )
            if (result.isSupported) {
                return result.result as String
            }
            // Only the start position and play status are printed; the video and cover are left
            // out.
            return "BannerVideoModel(startPlayPosition=$startPosition, startPlayStatus=$playStatus)"
        }


    }
}
