/*
 * Extends the a_2 base for a VideoContext and ties it to a MediaBanner by remembering which banner
 * item was current when b or c last ran. When a runs later, it first does the base handling. It
 * then calls K() on the context only if the banner has moved to another item since then and the
 * owner's lifecycle is the one Y() returns. Every override starts with the PatchProxy guard.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.video

import androidx.lifecycle.LifecycleOwner
import com.bytedance.ep.basebusiness.uikit.mediabanner.MediaBanner
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.stub.a_2
import com.ss.android.videoshop.context.VideoContext

class BannerVideoListener(private val videoContext: VideoContext, private val banner: MediaBanner) :
    a_2(videoContext) {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * -1 never equals a real index, so the first a call passes the item check unless b or c ran
     * first.
     */
    private var lastItem = -1

    override fun a(owner: LifecycleOwner?, context: VideoContext?) {
        if (PatchProxy.proxy(
                arrayOf(
                    owner,
                    context
                ), this, changeQuickRedirect, false, 1865
            ).isSupported
        ) {
            return
        }
        super.a(owner, context)
        if (lastItem != banner.currentItem) {
            // With a null context, the safe call yields null, which never equals owner.lifecycle,
            // so K() is skipped; a null owner skips it as well.
            if (owner != null && owner.lifecycle == context?.Y()) {
                context?.K()
            }
        }
    }

    override fun b(owner: LifecycleOwner?, context: VideoContext?) {
        if (PatchProxy.proxy(
                arrayOf(
                    owner,
                    context
                ), this, changeQuickRedirect, false, 1863
            ).isSupported
        ) {
            return
        }
        // Taken before the base call, so the snapshot holds the item current at this moment.
        lastItem = banner.currentItem
        super.b(owner, context)
    }

    override fun c(owner: LifecycleOwner?, context: VideoContext?) {
        if (PatchProxy.proxy(
                arrayOf(
                    owner,
                    context
                ), this, changeQuickRedirect, false, 1864
            ).isSupported
        ) {
            return
        }
        lastItem = banner.currentItem
        super.c(owner, context)
    }


}
