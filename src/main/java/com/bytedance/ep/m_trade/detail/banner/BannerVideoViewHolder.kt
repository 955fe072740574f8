/*
 * Shows one banner video item. It first shows a cover image and a play button. Playback starts
 * from the play button, or right away when the pager operation's autoPlay returns true. Starting
 * playback binds the item's video, its cover URL, the lifecycle owner and the pager operation into
 * the shared BannerVideoManager, attaches the player to this holder's container, and then calls
 * play.
 */
package com.bytedance.ep.m_trade.detail.banner

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.databinding.VhBannerVideoBinding
import com.bytedance.ep.m_trade.detail.IGoodsDetailPagerOperation
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class BannerVideoViewHolder<T>(
    private val lifecycleOwner: LifecycleOwner,
    override val containerView: View
) : BaseItemViewHolder<BannerVideoItem>(containerView) {

    companion object {
        private fun resetPlayer() {
            BannerVideoManager.play()
        }
    }

    private val bindingDelegate = lazy {
        // Binds the item view through the binding class's static bind method.
        InflateBindMethods.getBindMethod(VhBannerVideoBinding::class.java)
            .invoke(null, itemView) as VhBannerVideoBinding
    }

    private val binding: VhBannerVideoBinding
        get() = bindingDelegate.value

    private var item: BannerVideoItem? = null

    init {
        // A tap on the root only reaches the pager's clickMedia while the shared player is playing
        // and not paused.
        binding.root.setOnClickListener(this::onVideoClick)
    }

    private fun onPlayButtonClick(view: View) {
        playVideo()
    }

    private fun showCover() {
        // Removing the container's children takes out any player view left from an earlier bind of
        // this recycled holder.
        binding.videoViewContainer.removeAllViews()
        binding.btnPlay.visibility = View.VISIBLE
        binding.beforePlayCoverImage.visibility = View.VISIBLE
    }

    private fun playVideo() {
        startVideoPlayer()
        binding.btnPlay.visibility = View.GONE
        binding.beforePlayCoverImage.visibility = View.GONE
    }

    private fun onVideoClick(view: View) {
        if (BannerVideoManager.isPlaying() && !BannerVideoManager.isPaused()) {
            findDependency(IGoodsDetailPagerOperation::class.java)?.clickMedia(bindingAdapterPosition)
        }
    }

    private fun getCoverUrl(): String {
        // The item's own image is used first, then the video's cover image. If there is neither,
        // or the first URL is missing, the result is an empty string.
        val image = item?.image ?: item?.video?.coverImage ?: return ""
        return image.urlList?.firstOrNull()?.url ?: ""
    }

    private fun startVideoPlayer() {
        // Without a video there is nothing to bind, and nothing is attached.
        val url = item?.video ?: return
        BannerVideoManager.bindVideo(
            containerView.context,
            url,
            getCoverUrl(),
            lifecycleOwner,
            findDependency(IGoodsDetailPagerOperation::class.java) as IGoodsDetailPagerOperation
        )
        BannerVideoManager.attachTo(binding.videoViewContainer)

        // play is posted to the container's queue, so it runs after attachTo has returned rather
        // than within this call.
        binding.videoViewContainer.post { resetPlayer() }
    }

    override fun bind(item: BannerVideoItem) {
        super.bind(item)
        this.item = item
        // Each bind goes back to the cover state before it decides whether to autoplay.
        showCover()
        val cover = getCoverUrl()

        if (cover.isNotEmpty()) {
            binding.beforePlayCoverImage.setImageURI(cover)
        }
        val blurUrl = this.item?.video?.coverImageBlur?.urlList?.firstOrNull()
        if (blurUrl != null) {
            binding.avatarView.setImageURI(blurUrl.url)
        }
        binding.btnPlay.setOnClickListener(this::onPlayButtonClick)
        val autoPlay =
            findDependency(IGoodsDetailPagerOperation::class.java)?.autoPlay() ?: false
        if (autoPlay) {
            playVideo()
        }
    }
}
