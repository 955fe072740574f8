/*
 * Shows one student paper as a card with a rounded cover, the user's name and avatar, and a
 * rounded-up duration. bind takes the first video's cover image, or else the first image, and
 * sizes the cover to that picture's aspect ratio within fixed bounds. A click opens the gallery
 * service with every video and image of the paper. Both binding and opening the gallery log a
 * portfolio-card event. The log parameters are built from the paper stored by bind and from goods
 * and teacher ids looked up as holder dependencies.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import android.view.ViewGroup
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.databinding.ItemExcellentPaperSecondePageBinding
import com.bytedance.ep.m_trade.detail.introduction.CourseTeacherIds
import com.bytedance.ep.m_trade.detail.introduction.GoodsIdProvider
import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.ep.m_trade.detail.utils.toImageModel
import com.bytedance.ep.m_trade.detail.utils.toVideoModel
import com.bytedance.ep.rpc_idl.model.ExcellentPaperInfo
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.news.common.service.manager.ServiceManager
import com.facebook.drawee.generic.RoundingParams

class ExcellentPaperViewHolder2(override val containerView: View) :
    BaseItemViewHolder<ExcellentPaperInfoItem>(containerView) {

    // Binds the generated view binding to this holder's item view on first access
    private val layout: ItemExcellentPaperSecondePageBinding by lazy {
        InflateBindMethods.getBindMethod(ItemExcellentPaperSecondePageBinding::class.java)
            .invoke(null, itemView) as ItemExcellentPaperSecondePageBinding
    }
    /**
     * Half the screen width minus 41dp, computed once when the holder is built; the cover's height
     * bounds are derived from it.
     */
    private val itemWidth: Int = UIUtils.getScreenWidth(context2) / 2 - ResourceUtils.dpToPxInt(41)

    /**
     * Set in bind before logEvent runs, so logEvent and the click path depend on bind having been
     * called first.
     */
    private lateinit var excellentPaperInfo: ExcellentPaperInfo
    /**
     * Recomputed on every bind. It picks the cover source, the logged media_type and which media
     * type leads in the gallery.
     */
    private var isVideo = false

    private fun getMediaType(): String {
        return if (isVideo) {
            "video"
        } else {
            "pic"
        }
    }

    private fun getGoodsId(): String {
        return findDependency(GoodsIdProvider::class.java)?.goodsId ?: ""
    }

    private fun getTeacherId(): Long {
        // Falls back to -1 when no CourseTeacherIds dependency is found.
        return findDependency(CourseTeacherIds::class.java)?.teacherId ?: -1
    }

    private fun getCardType(): String {
        return "student"
    }

    private fun getEventPage(): String {
        return "student_work"
    }

    private fun logEvent(isMainThread: Boolean) {
        CourseDetailLogger.instance.logPortfolioCard(isMainThread, buildLogParams(excellentPaperInfo))
    }

    /**
     * The input is treated as seconds, and the result always rounds up. For example, 125 gives 5 s
     * and 2 min, which becomes 3 minutes, and 0 gives 0 minutes.
     */
    private fun formatDuration(totalWatchTime: Long): String {
        val seconds = totalWatchTime % 60
        var totalMinutes = totalWatchTime / 60
        val hours = totalMinutes / 60
        return if (hours == 0L) {
            if (seconds > 0) {
                totalMinutes += 1
            }
            // Rounding up can reach a full hour. For example, 3599 gives 59 min plus 59 s, which
            // becomes 60 minutes and is shown as 1 hour.
            if (totalMinutes == 60L) {
                ResourceUtils.getFormattedString(TradeResources.StringIds.duration_hours, 1)
            } else {
                ResourceUtils.getFormattedString(TradeResources.StringIds.duration_minutes, totalMinutes)
            }
        } else {
            // Any leftover minutes add an hour. For example, 3660 gives 61 minutes, which is 1
            // hour plus 1, so it shows 2 hours. Leftover seconds alone do not count here.
            if (totalMinutes % 60 > 0) {
                hours + 1
            } else {
                hours
            }.run {
                ResourceUtils.getFormattedString(TradeResources.StringIds.duration_hours, this)
            }
        }
    }

    /**
     * Missing answer or course ids are logged as empty strings. teacher_id is a Long, and it is -1
     * when no teacher id is found.
     */
    private fun buildLogParams(info: ExcellentPaperInfo): MutableMap<String, Any> {
        val result = mutableMapOf<String, Any>()
        result["card_type"] = getCardType()
        result["media_type"] = getMediaType()
        result["id"] = info.itemAnswerId ?: ""
        result["course_id"] = info.courseId ?: ""
        result["goods_id"] = getGoodsId()
        result["teacher_id"] = getTeacherId()
        result["event_page"] = getEventPage()

        return result
    }

    override fun bind(item: ExcellentPaperInfoItem) {
        super.bind(item)

        // 修改该控件的圆角 topLeft = 8, rightTop = 8, bottomRight = 0, bottomLeft = 0;
        val radii =
            RoundingParams.fromCornersRadii(ResourceUtils.dpToPx(8f), ResourceUtils.dpToPx(8f), 0f, 0f)
        layout.paperCover.hierarchy.setRoundingParams(radii)

        // A paper counts as video when videoList has at least one entry, even if it also has
        // images.
        isVideo = !item.paperInfo.videoList.isNullOrEmpty()
        excellentPaperInfo = item.paperInfo
        // If the chosen first image or cover is absent, the block is skipped. The cover, its
        // height and the play button then keep the state they had before.
        if (!isVideo) {
            item.paperInfo.imageList?.firstOrNull()?.let {
                adjustCoverHeight(it.width.toFloat(), it.height.toFloat())
                layout.paperCover.setImageURI(it.urlList?.firstOrNull()?.url)
                layout.playBtn.visibility = View.GONE
            }
        } else {
            item.paperInfo.videoList?.firstOrNull()?.coverImage?.let {
                adjustCoverHeight(it.width.toFloat(), it.height.toFloat())
                layout.paperCover.setImageURI(it.urlList?.firstOrNull()?.url)
                layout.playBtn.visibility = View.VISIBLE
            }
        }
        // A null user or name leaves the previous text in place.
        item.paperInfo.user?.name?.let {
            layout.priceText.text = it
        }
        layout.nameText.text = formatDuration(item.paperInfo.totalWatchTime)
        layout.avatarImage.setImageURI(item.paperInfo.user?.avatar)

        // The listener captures this bind's item, so rebinding the holder replaces it.
        containerView.setOnClickListener {
            openGallery(this, item, it)
        }

        logEvent(true)
    }

    /**
     * The cover height is itemWidth times height/width, clamped between 9:16 and 16:9 of
     * itemWidth. For example, with itemWidth 300 and a 1000×500 picture, 150 is raised to the
     * minimum 168. A zero width with a positive height gives an infinite ratio, which is clamped
     * to the maximum.
     */
    private fun adjustCoverHeight(width: Float, height: Float) {
        layout.paperCover.apply {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            val minHeight = itemWidth * (9f / 16f)
            val maxHeight = itemWidth * (16f / 9f)
            val scaledHeight = height / width
            layoutParams.height = when {
                itemWidth * scaledHeight > maxHeight -> maxHeight.toInt()
                itemWidth * scaledHeight < minHeight -> minHeight.toInt()
                else -> ((itemWidth * scaledHeight)).toInt()
            }
            this.layoutParams = layoutParams
        }
    }

    companion object {

        /**
         * Nothing opens and nothing is logged when the gallery service is unavailable.
         */
        private fun openGallery(holder: ExcellentPaperViewHolder2, item: ExcellentPaperInfoItem, view: View) {
            ServiceManager.getService(IGalleryService::class.java)?.let {
                val galleryParams = GalleryParams().apply {
                    media = MediaModelList().apply {
                        mediaList = mutableListOf<MediaModel>().also { list ->
                            when (holder.isVideo) {
                                true -> {
                                    addVideoMedia(item, list)
                                    addImageMedia(item, list)
                                }
                                else -> {
                                    addImageMedia(item, list)
                                    addVideoMedia(item, list)
                                }
                            }
                        }
                    }
                }

                it.startGallery(holder.context2, galleryParams)

                // Logged after the gallery starts, and with isMainThread false, unlike the
                // bind-time event.
                holder.logEvent(false)
            }
        }

        /**
         * Appends one MediaModel per video in list order. A null videoList adds nothing.
         */
        private fun addVideoMedia(item: ExcellentPaperInfoItem, list: MutableList<MediaModel>) {
            item.paperInfo.videoList?.forEach {
                list.add(MediaModel().apply {
                    videoModel = it.toVideoModel()
                })
            }
        }

        /**
         * Appends one MediaModel per image in list order. A null imageList adds nothing.
         */
        private fun addImageMedia(item: ExcellentPaperInfoItem, list: MutableList<MediaModel>) {
            item.paperInfo.imageList?.forEach {
                list.add(MediaModel().apply {
                    imageModel = it.toImageModel()
                })
            }
        }

    }

}
