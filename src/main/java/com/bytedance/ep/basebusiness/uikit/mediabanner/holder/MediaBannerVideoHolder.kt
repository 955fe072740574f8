/*
 * Shows one video page of a media banner in a list and keeps that page's play status and start
 * position on its item model, so playback can pick up where it stopped. Binding an item builds a
 * player entity from the item's video data and hands it to the video view. Selecting the page
 * replays or pauses from the stored position, and leaving it calls the view's n(). A layer event
 * listener set up at construction writes player events back into the item model. The save and
 * restore hooks copy that model to and from a shared BannerPlayState when the banner allows auto
 * saving.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.holder

import android.os.Bundle
import android.view.View
import com.bytedance.ep.basebusiness.databinding.ItemMediaBannerVideoBinding
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.uikit.mediabanner.listener.BannerSelectListener
import com.bytedance.ep.basebusiness.uikit.mediabanner.model.BannerPlayState
import com.bytedance.ep.basebusiness.uikit.mediabanner.model.StartPlayStatus
import com.bytedance.ep.basebusiness.uikit.mediabanner.video.VideoLayerType
import com.bytedance.ep.basebusiness.uikit.mediabanner.video.layer.cover.CoverLayer
import com.bytedance.ep.basebusiness.uikit.mediabanner.video.layer.loading.LoadingLayer
import com.bytedance.ep.basebusiness.uikit.mediabanner.video.layer.progress.BannerVideoProgressLayer
import com.bytedance.ep.basebusiness.utils.ext.getImageUrl
import com.bytedance.ep.m_video.DefaultVideoPlayConfiger
import com.bytedance.ep.m_video.VideoEngineFactory
import com.bytedance.ep.m_video.common.VideoEntity
import com.bytedance.ep.m_video.common.VideoPlayerWrapper
import com.bytedance.ep.m_video.entity.setVideoDuration
import com.bytedance.ep.m_video.entity.parseVideoRefOrNull
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.ep.utils.LogHelper
import com.ss.android.videoshop.event.ProgressChangeEvent

class MediaBannerVideoHolder(override val containerView: View) : BaseMediaBannerHolder<MediaBannerVideoItem>(containerView) {

    // Binds the item view through the binding class's bind method
    private val binding by lazy {
        // The delegate is lazy, so the first use, which is in the init block, performs the bind;
        // the cast throws if the bind method yields another type.
        InflateBindMethods.getBindMethod(ItemMediaBannerVideoBinding::class.java)
            .invoke(null, itemView) as ItemMediaBannerVideoBinding
    }

    /**
     * This is null when no BannerSelectListener is found; every use goes through a safe call, so
     * config and selection callbacks are then skipped.
     */
    private val bannerViewModel by lazy { findDependency(BannerSelectListener::class.java) }

    override fun onItemBound(item: MediaBannerVideoItem) {
        bindItem(item as MediaBannerVideoItem)
    }

    fun bindItem(item: MediaBannerVideoItem){
        // The item is stored through the base class first, because prepareVideo reads it back with
        // getItem.
        super.onItemBound(item)
        prepareVideo()
    }


    override fun onSelected() {
        super.onSelected()
        resumeVideoStatus()
    }

    override fun onUnSelected() {
        super.onUnSelected()
        binding.videoView.n()
    }

    private fun resumeVideoStatus() {
        val item = getItem<MediaBannerVideoItem>()
        LogHelper.debug(TAG,"tryResumeVideoStatus " + item?.bannerVideoModel)
        // A missing item, model or position falls back to 0, so playback restarts from the
        // beginning.
        val startPosition = item?.bannerVideoModel?.startPosition ?: 0L
        val playStatus = item?.bannerVideoModel?.playStatus
        binding.videoView.run {
            // Only PLAYING and PAUSE act here; IDLE or a null status leaves the view as it is.
            if (playStatus == StartPlayStatus.PLAYING) {
                playEntity.apply {
                    a(startPosition)
                    // The model's duration is scaled by 1000 and truncated, so 12.5 becomes 12500;
                    // with no video the value is 0.
                    setVideoDuration(item?.bannerVideoModel?.video?.let { (it.duration * 1000).toLong() } ?: 0L)
                }
                a(startPosition)
                g()
            } else if (playStatus == StartPlayStatus.PAUSE) {
                playEntity.apply {
                    a(startPosition)
                    setVideoDuration(item?.bannerVideoModel?.video?.let { (it.duration * 1000).toLong() } ?: 0L)
                }
                a(startPosition)
                // In the paused case a progress event carrying the stored position and the view's
                // duration goes to the view before k(), so listeners receive the restored
                // position.
                a(ProgressChangeEvent().apply {
                    a(startPosition)
                    b(binding.videoView.duration)
                })

                k()
            }
        }
    }

    private fun prepareVideo() {
        binding.videoView.let { videoView ->
            val newVideoItem = getItem<MediaBannerVideoItem>()
            // The method returns early when the item or its video is missing; a null videoModel
            // also sets nothing, so the view keeps its earlier entity.
            val model = newVideoItem?.bannerVideoModel?.video ?: return
            if (model.videoModel != null) {
                val extras = Bundle()
                val videoEntityModel = VideoEntity()
                // This takes the first cover URL, or an empty string when there is no image or
                // list.
                videoEntityModel.coverUrl = model.coverImage?.urlList?.firstOrNull()?.url ?: ""
                extras.putSerializable("key_video_entity_model", videoEntityModel)
                VideoPlayerWrapper().apply {
                    videoModel = parseVideoRefOrNull(model.videoModel)
                    this.extras = extras
                    // The start position is read from the item, so a rebind starts where the layer
                    // listener last recorded progress.
                    setStartPosition(newVideoItem?.bannerVideoModel?.startPosition ?: 0)
                    setSceneName(videoModel?.mediaInfo?.optString("vid"))
                    setCoverUrl(model.coverImage?.getImageUrl())
                    val config =
                        bannerViewModel?.getMediaBanner()?.config
                    // The banner title and description become the biz type and partner tag; both
                    // are null without a banner dependency.
                    setBizType(config?.title)
                    setPartnerTag(config?.description)
                }.player.let { player ->
                    videoView.setPlayEntity(player)
                    videoView.setAttachListener(null)
                    (videoView.b(VideoLayerType.thirdType) as CoverLayer).refreshCover()
                }
            }
        }
    }

    /**
     * This runs once per holder, so the layers, listener, configer and engine factory serve every
     * item the holder later binds.
     */
    init {
        binding.videoView.run {
            a(
                CoverLayer(),
                BannerVideoProgressLayer(),
                LoadingLayer()
            )
            setUseActiveLayers(true)
            // Keeps the item's play status and position in step with player events
            setLayerEventListener {
                when (it.g()) {
                    // These codes reset the model to IDLE at position 0, so a later onSelected
                    // leaves the view alone.
                    102, 113, 116 -> {
                        getItem<MediaBannerVideoItem>()?.bannerVideoModel?.playStatus = StartPlayStatus.IDLE
                        getItem<MediaBannerVideoItem>()?.bannerVideoModel?.startPosition = 0
                    }
                    105 -> {
                        getItem<MediaBannerVideoItem>()?.bannerVideoModel?.playStatus = StartPlayStatus.PLAYING
                    }
                    200 -> {
                        // The cast throws unless an event with this code is a ProgressChangeEvent;
                        // its a() value is kept as the resume position.
                        getItem<MediaBannerVideoItem>()?.bannerVideoModel?.startPosition = (it as ProgressChangeEvent).a()
                    }
                    106 -> {
                        getItem<MediaBannerVideoItem>()?.bannerVideoModel?.playStatus = StartPlayStatus.PAUSE
                    }
                    // The adapter position can be RecyclerView's NO_POSITION (-1) when the holder
                    // has no current position.
                    10001 -> bannerViewModel?.onBannerSelected(this@MediaBannerVideoHolder.adapterPosition)
                }
                // The listener returns true for every event, handled or not.
                true
            }
            setVideoPlayConfiger(DefaultVideoPlayConfiger())
            setVideoEngineFactory(VideoEngineFactory(true))
        }
    }

    override fun onRestoreState(savedState: BannerPlayState) {
        super.onRestoreState(savedState)
        // State is restored only when the saved index equals this holder's position; reset is
        // called even when auto save is off.
        if (savedState.hasIndex() && savedState.index == adapterPosition) {
            val autoSave = bannerViewModel?.getMediaBanner()?.getAutoSaveVideoState() == true
            if (autoSave) {
                getItem<MediaBannerVideoItem>()?.bannerVideoModel?.startPosition = savedState.startPosition
                getItem<MediaBannerVideoItem>()?.bannerVideoModel?.playStatus = savedState.playStatus
                resumeVideoStatus()
            }
            savedState.reset()
        }
    }

    override fun onSaveState(savedState: BannerPlayState) {
        super.onSaveState(savedState)
        if (!savedState.hasIndex() && savedState.index == adapterPosition) {
            val autoSave = bannerViewModel?.getMediaBanner()?.getAutoSaveVideoState() == true
            if (autoSave) {
                // This records the position and status that onRestoreState later matches against
                // adapterPosition.
                savedState.index = adapterPosition
                getItem<MediaBannerVideoItem>()?.bannerVideoModel?.let {
                    savedState.startPosition = it.startPosition
                    savedState.playStatus = it.playStatus
                }
            }
        }
    }
    companion object {
        const val TAG = "MediaBannerVideoHolder"
    }

}
