/*
 * Binds an ExcellentPaperItem card: the user's avatar and name, a study time in minutes or hours,
 * and a cover image. The cover is the first image when the video list is empty and the first
 * video's cover otherwise, with the play icon shown only for video. Tapping the card opens the
 * gallery service on all the item's videos followed by its images, then calls
 * reportExposure(false). The view binding is created by reflection on first use. Most members
 * first consult PatchProxy and return its result when it reports the call as supported.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.databinding.VhExcellentPaperItemBinding
import com.bytedance.ep.m_trade.detail.utils.toVideoModel
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager

class ExcellentPaperViewHolder(override val containerView: View) : ExposureViewHolder<ExcellentPaperItem>(containerView) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Looks up the bind method for VhExcellentPaperItemBinding and invokes it with a null receiver
     * on itemView. Because it is lazy, this runs once, on the first access to binding.
     */
    private val bindingDelegate = lazy {
        val method = InflateBindMethods.getBindMethod(VhExcellentPaperItemBinding::class.java)
        method.invoke(null, itemView) as VhExcellentPaperItemBinding
    }

    private val binding: VhExcellentPaperItemBinding
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16348)
            if (result.isSupported) {
                return result.result as VhExcellentPaperItemBinding
            }
            return bindingDelegate.value
        }

    override val cardType get() = "student"

    /**
     * A null video list counts as video; only a non-null empty list gives "pic".
     */
    override val mediaType: String get() {
        val result = PatchProxy.proxy(arrayOf<Any?>(),
                this, patchRedirect, false, 16346)
        if (result.isSupported) {
            return result.result as String
        }

        var videoEmpty = false

        item?.item?.videoList?.let {
            videoEmpty = it.isEmpty()
        }

        return if (videoEmpty) "pic" else "video"
    }

    override fun bind(item: ExcellentPaperItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item),
                this, patchRedirect, false, 16347).isSupported) {
            return
        }

        super.bind(item)

        // Without a user, the avatar and name keep whatever an earlier bind set.
        item.item.user?.let { user ->
            binding.firstImage.setImageURI(user.avatar)
            binding.firstText.text = user.name
        }

        binding.secondText.text = formatDuration(item.item.studyTime)

        // This is true only for a non-null empty video list. A null list takes the video branch,
        // where the cover URL resolves to null.
        val showImages = item.item.videoList?.isEmpty() ?: false

        if (showImages) {
            binding.secondImage.setImageURI(item.item.imageList?.firstOrNull()?.urlList?.firstOrNull()?.url)
            binding.ivPlay.visibility = View.GONE
        } else {
            binding.secondImage.setImageURI(item.item.videoList?.firstOrNull()?.coverImage?.urlList?.firstOrNull()?.url)
            binding.ivPlay.visibility = View.VISIBLE
        }

        containerView.setOnClickListener {
            openGallery(item, it)
        }
    }

    // Seconds to a text rounded up to whole minutes, or to whole hours from one hour on
    private fun formatDuration(value: Long): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(value),
                this, patchRedirect, false, 16349)
        if (result.isSupported) {
            return result.result as String
        }

        // For example, 125 s gives sec 5 and min 2, rounded up to 3 minutes. 3599 s gives min 59 +
        // 1 = 60, shown as 1 hour. 3700 s gives hour 1 and min 61, and since 61 % 60 = 1 it shows
        // 2 hours. Once hour > 0 the leftover seconds are ignored, so 3605 s shows 1 hour.
        val sec = value % 60

        var min = value / 60

        val hour = min / 60

        return if (hour == 0L) {
            if (sec > 0) {
                ++min
            }
            if (min == 60L) ResourceUtils.getFormattedString(R.string.trade_duration_hour, 1) else ResourceUtils.getFormattedString(R.string.trade_duration_minute, min)
        } else {
            ResourceUtils.getFormattedString(R.string.trade_duration_hour, hour + if (min % 60 > 0) 1 else 0)
        }

    }

    private fun openGallery(data: ExcellentPaperItem, v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(this, data, v),
                null, patchRedirect, true, 16350).isSupported) {
            return
        }

        val service = ServiceManager.getService(IGalleryService::class.java) ?: return

        val params = GalleryParams()

        val mediaModelList = MediaModelList()

        // The gallery opens on the first entry, which is the first video whenever any video
        // exists.
        mediaModelList.initialIndex = 0

        val mediaModels = mutableListOf<MediaModel>()

        // Videos are added before images, so the gallery order is every video and then every
        // image.
        data.item.videoList?.forEach {
            val model = MediaModel()
            model.videoModel = it.toVideoModel()
            mediaModels.add(model)
        }

        data.item.imageList?.forEach {
            val model = MediaModel()
            model.imageModel = it
            mediaModels.add(model)
        }

        mediaModelList.mediaList = mediaModels

        params.media = mediaModelList

        service.startGallery(this.context2, params)

        reportExposure(false)

    }

}
