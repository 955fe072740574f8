/*
 * Shows a work's videos and images in a banner inside a list row. It logs a show event each time a
 * banner item becomes visible, and opens a gallery when an item is clicked. onItemBound turns the
 * bound item's media list into banner items. The banner's click callback turns those back into
 * gallery media models. When the gallery returns, the callback writes the clicked item's playback
 * position and state back into the banner. Attach and detach forward visibility to the banner, so
 * it can react to the row entering or leaving the screen.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import com.bytedance.ep.analytics.WorksEventHelper.logWorksMaterialShow
import com.bytedance.ep.basebusiness.recyclerview.ItemViewHolder
import com.bytedance.ep.basebusiness.uikit.mediabanner.data.BannerModel
import com.bytedance.ep.basebusiness.uikit.mediabanner.listener.BannerListListener
import com.bytedance.ep.basebusiness.uikit.mediabanner.listener.BannerModelListener
import com.bytedance.ep.basebusiness.uikit.mediabanner.model.BannerItem
import com.bytedance.ep.basebusiness.uikit.mediabanner.model.BannerItem.ImageItem
import com.bytedance.ep.basebusiness.uikit.mediabanner.model.BannerItem.VideoItem
import com.bytedance.ep.basebusiness.uikit.mediabanner.model.StartPlayStatus
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.GalleryVideoLastStatus
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.m_works.databinding.WorksVhWorksMediasContentBinding
import com.bytedance.ep.m_works.util.isImageInfo
import com.bytedance.ep.m_works.util.isVideoInfo
import com.bytedance.ep.rpc_idl.assist.toVideoModel
import com.bytedance.ep.uikit.base.VisibilityListener
import com.bytedance.ep.uikit.viewbinding.viewBindings
import com.bytedance.ep.utils.booleanToString
import com.bytedance.news.common.service.manager.ServiceManager

class WorksMediaViewHolder(containerView: View) : ItemViewHolder<WorksCommentItem>(containerView), VisibilityListener {

    private val binding by viewBindings<WorksVhWorksMediasContentBinding>()

    /**
     * Listeners are installed once per holder. They read the current item only when they fire, so
     * they stay valid across rebinds to different items.
     */
    init {
        bindVisibilityListener()
        bindClickListener()
    }

    override fun onAttached() {
        super.onAttached()
        // The banner gets no visibility signal except through this holder, so attach and detach
        // must both forward it.
        onVisibilityChanged(true)
    }

    override fun onDetached() {
        super.onDetached()
        onVisibilityChanged(false)
    }

    private fun bindVisibilityListener() {
        binding.banner.itemVisibilityChangeListener = object : BannerModelListener {
            override fun onBannerChanged(bannerModel: BannerItem, isShow: Boolean) {
                // Only show transitions are logged; hide transitions are ignored.
                if (isShow) {
                    reportVisibility(bannerModel)
                }
            }
        }
    }

    private fun bindClickListener() {
        binding.banner.onMediaClickListener = object : BannerListListener {
            // i becomes the gallery's initial index and data is the banner's full item list, so
            // the gallery opens on the clicked item but can slide across all of them.
            override fun onListLoaded(i: Int, data: List<BannerItem>) {
                val activityProvider = this@WorksMediaViewHolder.findDependency(ActivityProvider::class.java)
                // Without an ActivityProvider dependency or an activity, the click does nothing.
                val activity = activityProvider?.onGetActivity() ?: return

                val galleryParams = GalleryParams()
                // Items that are neither VideoItem nor ImageItem are dropped from the gallery
                // list.
                val mediaModelList = data.mapNotNull { item: BannerItem ->
                    when (item) {
                        is VideoItem -> MediaModel().also {
                            it.videoModel = item.video.toVideoModel()
                            it.videoPlayStartPosition = item.startPosition
                            // The log extras give the gallery the material id and type for each
                            // media entry.
                            it.logExtra = mapOf(Pair("material_id", item.video.uri.orEmpty()), Pair("material_type", "video"))
                        }
                        is ImageItem -> MediaModel().also {
                            it.imageModel = item.image
                            it.logExtra = mutableMapOf(Pair("material_id", item.image.uri.orEmpty()), Pair("material_type", "pic"))
                        }
                        else -> null
                    }
                }
                galleryParams.media = MediaModelList().also {
                    it.initialIndex = i
                    it.mediaList = mediaModelList
                }

                // If no item is bound, every business field in the log extras below is null and
                // only enter_from is set.
                val businessData = item?.worksInfo

                ServiceManager.getService(IGalleryService::class.java)?.startGallery(
                    activity,
                    galleryParams,
                    hashMapOf(
                        "can_slide" to true,
                        "logExtra" to mapOf(
                            Pair("conversation_id", businessData?.imGroupId),
                            Pair("course_id", businessData?.courseId),
                            Pair("author_student_id", businessData?.user?.uidStr),
                            Pair("is_own", businessData?.let { it.isOwn.booleanToString() }),
                            Pair("product_id", businessData?.worksId),
                            Pair("enter_from", "works_detail_page")
                        )
                    )
                ) {
                    // Restore the banner's playback state from what the gallery returned
                    val index = it?.data?.getIntExtra("index", 0) ?: 0
                    // The position is looked up by the returned index. For example, index 2 with a
                    // map of {2: 15000} resumes banner item 2 at 15000. A missing result, map or
                    // entry, or a map of another type, gives 0.
                    val currentPosition = (it?.data?.getSerializableExtra("resume_play_position") as? Map<Int, Long>)?.get(index) ?: 0L
                    // A missing status map or entry falls back to a default-constructed status.
                    val currentVideoStatus = (it?.data?.getSerializableExtra("resume_play_status") as? Map<Int, GalleryVideoLastStatus>)?.get(index) ?: GalleryVideoLastStatus()
                    binding.banner.setItemPlayState(
                        index,
                        currentPosition,
                        when {
                            // Playing is checked before pause, so it wins if both flags are set.
                            currentVideoStatus.arePlaying -> StartPlayStatus.PLAYING
                            currentVideoStatus.arePause -> StartPlayStatus.PAUSE
                            else -> StartPlayStatus.IDLE
                        }
                    )
                }
            }
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        binding.banner.onVisibilityChanged(isVisible)
    }

    private fun reportVisibility(bannerModel: BannerItem) {
        // With no bound item there is nothing to report, so no event is logged.
        val data = item ?: return
        val worksInfo = data.worksInfo
        // materialId here comes from the banner item's url, while the gallery extras use the media
        // uri.
        logWorksMaterialShow(
            authorStudentId = worksInfo.user?.uidStr,
            conversationId = worksInfo.imGroupId,
            courseId = worksInfo.courseId,
            isOwn = worksInfo.isOwn.booleanToString(),
            materialId = bannerModel.url,
            materialType = when (bannerModel) {
                is ImageItem -> "pic"
                is VideoItem -> "video"
            },
            productId = worksInfo.worksId
        )
    }

    override fun onItemBound(item: WorksCommentItem) {
        binding.banner.run {
            // The config is reset on every bind, before the data is set.
            config = BannerModel().also {
                it.title = "ep_works_video"
                it.description = "ep_works_detail_student_play"
            }
            // A null media list yields an empty banner, and entries that are neither video nor
            // image are skipped.
            setData(item.worksInfo.mediaWorksList?.mapNotNull {
                when {
                    // The !! requires that isVideoInfo and isImageInfo are true only when the
                    // matching field is non-null; otherwise binding throws.
                    it.isVideoInfo() -> VideoItem(it.video!!, it.video!!.coverImage)
                    it.isImageInfo() -> ImageItem(it.image!!)
                    else -> null
                }
            } ?: emptyList())
        }
    }
}
