/*
 * Shows a video's cover image in a list row and reports taps on it to a VideoClickListener. The
 * view binding is built lazily, and the init block forces it at construction so it can attach the
 * click listener. bind stores the item's video, loads the cover and sizes the image view. The tap
 * handler later reads that stored video.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.utils.ext.loadImage
import com.bytedance.ep.m_works.layout.WorksCommentVideoBinding
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.min

class VideoCoverViewHolder(containerView: View) : BaseItemViewHolder<VideoCoverItem>(containerView) {
    /**
     * bind sets this and onCoverClicked reads it, so a tap reports the video last bound to this
     * holder. It is null before the first bind.
     */
    private var video: Video? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val binding = lazy {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24001)
        if (result.isSupported) {
            return@lazy result.result as WorksCommentVideoBinding
        }
        // Binds the generated binding class reflectively to the holder's item view
        InflateBindMethods.getBindMethod(WorksCommentVideoBinding::class.java).invoke(
                null, itemView
        ) as WorksCommentVideoBinding
    }

    /**
     * This is the bounding box for compact covers, 240 by 180 dp, converted to pixels once per
     * holder.
     */
    private val coverMaxWidth = ResourceUtils.dpToPxInt(240)
    private val coverMaxHeight = ResourceUtils.dpToPxInt(180)

    init {
        getBinding().root.setOnClickListener(::onCoverClicked)
    }

    private fun onCoverClicked(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(this, view), null, changeQuickRedirect, true, 24002).isSupported) {
            return
        }
        // The listener is looked up on every tap. If none is found, the tap does nothing.
        val videoClickListener = findDependency(VideoClickListener::class.java)
        videoClickListener?.onVideoClick(position, video)
    }

    private fun getBinding(): WorksCommentVideoBinding {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24004)
        if (result.isSupported) {
            return result.result as WorksCommentVideoBinding
        }
        return binding.value
    }

    override fun bind(item: VideoCoverItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 24003).isSupported) {
            return
        }
        video = item.video
        getBinding().imageComment.imageView.loadImage(video?.coverImage)
        // Non-compact items always get an 80 by 80 dp image, whatever the cover's own size.
        if (!item.compact) {
            ResourceUtils.setViewSize(
                    getBinding().imageComment.imageView, ResourceUtils.dpToPxInt(80),
                    ResourceUtils.dpToPxInt(80)
            )
        } else {
            // A missing, zero or negative dimension falls back to the box edge, so the ratios
            // below never divide by zero.
            val width = video?.coverImage?.width?.takeIf { it > 0 } ?: coverMaxWidth
            val height = video?.coverImage?.height?.takeIf { it > 0 } ?: coverMaxHeight
            // The smaller ratio is used so that both edges fit the box with the aspect ratio kept.
            // For example, with a 720 by 540 pixel box, a 1000 by 500 cover gives min(0.72, 1.08)
            // = 0.72 and is sized 720 by 360. A smaller cover gets a ratio above 1 and is scaled
            // up.
            val min = min(
                    coverMaxWidth.toFloat() / width,
                    coverMaxHeight.toFloat() / height
            )
            ResourceUtils.setViewSize(
                    getBinding().imageComment.imageView, (width * min).toInt(),
                    (height * min).toInt()
            )
        }
    }
}
