/*
 * Binds one course rating to its list row and logs how that row is seen and used. bind fills in
 * the author, date, text, review status, teacher reply, study time and a three-column grid of
 * media tiles. It also keeps the rating in bean, which the exposure logging and media flag read
 * later. Attach, detach and visibility callbacks go to logExposure, which logs a show event only
 * when visible. buildGalleryParams merges the rating's video and images into one gallery list,
 * video first, and each tile's click handler opens that list at the tile's position.
 */
package com.bytedance.ep.m_trade.detail.ratings

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.rpc_idl.model.ep.modelrating.RatingStatus
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.VisibilityListener
import com.bytedance.ep.uikit.widget.ClickExpandTextView
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.edu.classroom.base.utils.removeChildFragment
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Row holder that gets attach and detach events from BaseItemViewHolder and visibility events as a
 * VisibilityListener, and reports all of them through logExposure.
 */
class RatingViewHolder(override val containerView: View) :
    BaseItemViewHolder<RatingItem>(containerView),
    VisibilityListener {
    /**
     * Set on each bind; before the first bind it is null, so logExposure and getMediaFlag then act
     * as if there were no rating and no media.
     */
    private var bean: RatingBean? = null
    /**
     * Looked up again through findDependency on every read rather than cached, and may be null, so
     * every use here is null-safe.
     */
    private val actionCallback: RatingActionCallback?
        get() = findDependency(RatingActionCallback::class.java)

    override fun onAttached() {
        super.onAttached()
        // An attach logs an exposure only while the hosting page says it is visible, so rows
        // attached behind a hidden page are not counted.
        if (actionCallback?.isPageVisible() == true) {
            logExposure(true)
        }
    }

    override fun onDetached() {
        super.onDetached()
        if (actionCallback?.isPageVisible() != true) return
        logExposure(false)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        logExposure(isVisible)
    }

    private fun getMediaFlag(): String {
        // A video alone sets the flag even with no images, while a null or empty image list with
        // no video gives "0".
        val isHaveMedia = if (bean?.ratingVideo != null) {
            true
        } else bean?.images?.isNotEmpty() ?: false
        return if (isHaveMedia) "1" else "0"
    }

    /**
     * Only a true argument does anything, and only after bind has set bean; id, score and index
     * are sent as strings together with the callback's shared extras or an empty map.
     */
    fun logExposure(isVisible: Boolean) {
        if (isVisible) {
            bean?.let { bean ->
                CourseDetailLogger.logCommentShow(
                    actionCallback?.getCommonLogExtras() ?: HashMap(),
                    bean.ratingId.toString(),
                    bean.score.toString(),
                    bean.index.toString(),
                    bean.subTab,
                    getRatingLevel(bean),
                    getMediaFlag()
                )
            }
        }
    }

    private fun getRatingLevel(data: RatingBean): String {
        // The score decides first, so 29 is "bad", 30 is "medium" and 45 is "good"; a score of 0
        // or below falls to the tab name.
        return when (data.score) {
            in 1..29 -> {
                "bad"
            }
            30 -> {
                "medium"
            }
            in 31..Int.MAX_VALUE -> {
                "good"
            }
            // Without a positive score the level comes from the rating's tab
            else -> {
                // Any tab other than these three names gives an empty level.
                when (data.subTab) {
                    "good" -> "good"
                    "bad" -> "bad"
                    "medium" -> "medium"
                    else -> ""
                }
            }
        }
    }

    /**
     * Builds the gallery list in the order the grid shows it: the video entry, if any, comes
     * first, followed by one entry per image in the order of data.images.
     */
    private fun buildGalleryParams(data: RatingBean): GalleryParams {
        val gp = GalleryParams()
        if (!data.images.isNullOrEmpty()) {
            val mediaList = mutableListOf<MediaModel>()
            // Each image keeps only the first entry of its display and download URL lists, and
            // every entry is marked downloadable.
            data.images!!.forEach {
                mediaList.add(
                    MediaModel().apply {
                        this.imageModel = Image().apply {
                            this.urlList = listOf(ImageUrl(it.urlList?.getOrNull(0)?.url ?: ""))
                            this.downloadList = listOf(ImageUrl(it.downloadList?.getOrNull(0)?.url ?: ""))
                        }
                        this.canDownload = true
                    }
                )
                // Reassigned on each pass, but each time it wraps the same growing list, so after
                // the loop it holds every image.
                gp.media = MediaModelList().apply {
                    this.mediaList = mediaList
                }
            }
        }
        // Both branches build the same video entry, and they differ only in whether image entries
        // already exist to be placed after it.
        data.ratingVideo?.also {
            // No images were added, so the gallery holds just the video.
            if (gp.media == null) {
                gp.media = MediaModelList().apply {
                    this.mediaList = mutableListOf<MediaModel>().apply {
                        add(
                            MediaModel().apply {
                                this.videoModel = VideoModel().apply {
                                    this.objectId = data.ratingId?.toString()
                                    // The cover image's URL and download lists below are copied
                                    // entry by entry, and a missing cover gives zero width and
                                    // height and empty lists.
                                    this.videoScene = 3
                                    this.feedVideoModel = it.videoModel
                                    this.uri = it.uri
                                    this.width = it.width
                                    this.height = it.height
                                    this.duration = it.duration
                                    this.mCoverImage = Image().apply {
                                        this.width = it.coverImage?.width ?: 0
                                        this.height = it.coverImage?.height ?: 0
                                        this.uri = it.coverImage?.uri
                                        this.urlList =
                                            mutableListOf<ImageUrl>().apply {
                                                it.coverImage?.urlList?.forEach {
                                                    this.add(ImageUrl(it.url))
                                                }
                                            }
                                        this.isGif = it.coverImage?.isGif ?: false
                                        this.downloadList =
                                            mutableListOf<ImageUrl>().apply {
                                                it.coverImage?.downloadList?.forEach {
                                                    this.add(ImageUrl(it.url))
                                                }
                                            }
                                    }
                                }
                                this.canDownload = true
                            }
                        )
                    }
                }
            } else {
                // The video entry goes in first and the existing image entries are appended after
                // it, so with a video and two images the list becomes video, image 0, image 1.
                val list = mutableListOf<MediaModel>()
                list.add(
                    MediaModel().apply {
                        this.videoModel = VideoModel().apply {
                            this.objectId = data.ratingId?.toString()
                            this.videoScene = 3
                            this.feedVideoModel = it.videoModel
                            this.uri = it.uri
                            this.width = it.width
                            this.height = it.height
                            this.duration = it.duration
                            this.mCoverImage = Image().apply {
                                this.width = it.coverImage?.width ?: 0
                                this.height = it.coverImage?.height ?: 0
                                this.uri = it.coverImage?.uri
                                this.urlList =
                                    mutableListOf<ImageUrl>().apply {
                                        it.coverImage?.urlList?.forEach {
                                            this.add(ImageUrl(it.url))
                                        }
                                    }
                                this.isGif = it.coverImage?.isGif ?: false
                                this.downloadList =
                                    mutableListOf<ImageUrl>().apply {
                                        it.coverImage?.downloadList?.forEach {
                                            this.add(ImageUrl(it.url))
                                        }
                                    }
                            }
                        }
                        this.canDownload = true
                        // 视频放在第一帧显示
                    }
                )
                // Null entries in the existing list are dropped while copying.
                gp.media?.mediaList?.forEach {
                    if (it != null) {
                        list.add(it)
                    }
                }
                gp.media?.mediaList = list
            }
        }
        return gp
    }

    /**
     * Every view is reset on each call, because a recycled holder would otherwise keep the
     * previous rating's status, reply or tiles.
     */
    override fun bind(item: RatingItem) {
        super.bind(item)
        val data = item.bean
        // Stored so that the exposure logging later reports this rating.
        bean = data
        containerView.findViewById<SimpleDraweeView>(R.id.rating_user_avatar).setImageURI(data.userAvatar)
        containerView.findViewById<TextView>(R.id.rating_user_name).text = data.userName ?: ""
        // ratingTime is in seconds and is multiplied to milliseconds for the formatter; a missing
        // time formats as zero.
        containerView.findViewById<TextView>(R.id.rating_receive_time).text = DateTimeUtils.formatYearMonthDay((data.ratingTime ?: 0L) * 1000)
        // An empty text shows the placeholder string; a null text is passed through unchanged.
        containerView.findViewById<ClickExpandTextView>(R.id.rating_content).text = data.text.let {
            if (it?.isEmpty() == true) {
                ResourceUtils.getString(R.string.rate_none)
            } else {
                it
            }
        }
        // Limits the content to five lines in both the same way the teacher reply does below.
        containerView.findViewById<ClickExpandTextView>(R.id.rating_content).setLineLimits(5, 5)
        // Only the reviewing and dropped states show a label; every other status hides it, so a
        // recycled row does not keep a stale label.
        when (data.status) {
            RatingStatus.Reviewing.value -> {
                containerView.findViewById<TextView>(R.id.rating_status).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.rating_status).text = ResourceUtils.getString(R.string.in_audit)
            }
            RatingStatus.Dropped.value -> {
                containerView.findViewById<TextView>(R.id.rating_status).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.rating_status).text = ResourceUtils.getString(R.string.audit_fail)
            }
            else -> {
                containerView.findViewById<TextView>(R.id.rating_status).visibility = View.GONE
            }
        }
        // Fetched once per bind and captured by the click listeners below, which then use this
        // value rather than a fresh lookup.
        val dependency = findDependency(RatingActionCallback::class.java)
        containerView.findViewById<ImageView>(R.id.rating_more).setOnClickListener {
            showRatingDialog(context2, data, dependency, item, it)
        }

        // An empty reply is treated the same as no reply, and the reply view is hidden.
        val teacherReplyText = data.ratingTeacher?.takeIf { it.isNotEmpty() }

        if (teacherReplyText != null) {
            containerView.findViewById<ClickExpandTextView>(R.id.rating_teacher_reply).visibility = View.VISIBLE
            containerView.findViewById<ClickExpandTextView>(R.id.rating_teacher_reply).text =
                SpannableString("老师回复：" + teacherReplyText).apply {
                    // Bolds characters 0 to 5, which span exactly the five-character fixed prefix,
                    // so the reply text itself stays regular weight.
                    setSpan(StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            containerView.findViewById<ClickExpandTextView>(R.id.rating_teacher_reply).setLineLimits(5, 5)
        } else {
            containerView.findViewById<ClickExpandTextView>(R.id.rating_teacher_reply).visibility = View.GONE
        }

        val studyTimeSeconds = data.studyTime ?: 0L
        // The study time is in seconds, so 59 shows zero minutes, 3599 shows 59 minutes, and 3600
        // or 5400 shows 1 hour, because the hour count is rounded down.
        val studyTimeText = when {
            studyTimeSeconds < 60 -> "0分钟"
            studyTimeSeconds / 60 < 60 -> "${(studyTimeSeconds / 60 % 60).toInt()}分钟"
            else -> "${(studyTimeSeconds / 60 / 60).toInt()}小时"
        }

        containerView.findViewById<TextView>(R.id.rating_study_info).text = "已学$studyTimeText"
        val galleryParams = buildGalleryParams(data)
        // Cleared first so that tiles from a previously bound rating do not build up in a reused
        // row.
        containerView.findViewById<GridLayout>(R.id.rating_gallery).removeAllViews()
        if (data.ratingVideo != null) {
            containerView.findViewById<GridLayout>(R.id.rating_gallery).visibility = View.VISIBLE
            val coverImage = data.ratingVideo?.coverImage
            val imageUrl = coverImage?.urlList?.getOrNull(0)?.url
            // A video tile is added only when its cover has a first URL; the video still leads the
            // gallery list either way.
            if (imageUrl != null) {
                // Three tiles per row after the side margins and gaps: on a 1080 px wide screen at
                // density 3, 32 dp is 96 px and 6 dp is 18 px, giving (1080 − 96 − 18) / 3 = 322
                // px.
                val containerWidth =
                    (
                        context2.resources.displayMetrics.widthPixels - ResourceUtils.dpToPx(32) -
                            ResourceUtils.dpToPx(6)
                        ) / 3
                val ivImage = SimpleDraweeView(context2)
                ivImage.setPadding(ResourceUtils.dpToPx(3).toInt(), ResourceUtils.dpToPx(3).toInt(), ResourceUtils.dpToPx(3).toInt(), ResourceUtils.dpToPx(3).toInt())
                val placeHolder = GenericDraweeHierarchyBuilder(ivImage.context.resources).build()
                placeHolder.roundingParams = RoundingParams().setCornersRadius(ResourceUtils.dpToPx(5))
                ivImage.hierarchy = placeHolder
                ivImage.setImageURI(imageUrl)
                ivImage.setOnClickListener {
                    // The video is the first gallery entry whenever it exists, so tapping its tile
                    // opens the gallery at index 0.
                    galleryParams.media?.initialIndex = 0
                    openVideoGallery(ivImage, galleryParams, dependency, data, it)
                }
                // Draws the play icon centered over the cover, marking the tile as a video.
                ivImage.foreground = ResourceUtils.getDrawable(R.drawable.ic_video_play)
                ivImage.foregroundGravity = Gravity.CENTER
                containerView.findViewById<GridLayout>(R.id.rating_gallery).addView(ivImage, ViewGroup.LayoutParams(containerWidth.toInt(), containerWidth.toInt()))
            }
        }
        data.images?.also { images ->
            if (images.isNotEmpty()) {
                containerView.findViewById<GridLayout>(R.id.rating_gallery).visibility = View.VISIBLE
                val containerWidth =
                    (
                        context2.resources.displayMetrics.widthPixels - ResourceUtils.dpToPx(32) -
                            ResourceUtils.dpToPx(6)
                        ) / 3

                images.forEach {
                    // An image with no URLs gets no tile but stays in the gallery list, so the
                    // gallery index for the remaining tiles still matches.
                    val urlList = it.urlList?.takeIf { it.isNotEmpty() } ?: return@forEach
                    val ivImage = SimpleDraweeView(context2)
                    ivImage.setPadding(ResourceUtils.dpToPx(3).toInt(), ResourceUtils.dpToPx(3).toInt(), ResourceUtils.dpToPx(3).toInt(), ResourceUtils.dpToPx(3).toInt())
                    val placeHolder = GenericDraweeHierarchyBuilder(ivImage.context.resources).build()
                    placeHolder.roundingParams = RoundingParams().setCornersRadius(ResourceUtils.dpToPx(5))
                    ivImage.hierarchy = placeHolder
                    ivImage.setImageURI(urlList[0].url)
                    ivImage.setOnClickListener { view ->
                        openImageGallery(galleryParams, data, images, it, ivImage, dependency, view)
                    }
                    containerView.findViewById<GridLayout>(R.id.rating_gallery).addView(ivImage, ViewGroup.LayoutParams(containerWidth.toInt(), containerWidth.toInt()))
                }
            }
        }
    }

    companion object {
        /**
         * Does nothing unless the context is a BaseActivity. Any dialog already shown under the
         * same tag is passed to removeChildFragment first, so only one is shown at a time. Missing
         * goods, course or rating ids are passed as 0.
         */
        private fun showRatingDialog(context: Context, data: RatingBean, dependency: RatingActionCallback?, item: RatingItem, view: View) {
            // Only a BaseActivity gives the fragment manager the dialog needs.
            val activity = context as? BaseActivity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val lastFragmentToRemove = fm.findFragmentByTag("rating_bottom_dialog")
                if (lastFragmentToRemove != null) {
                    removeChildFragment(lastFragmentToRemove)
                }
                RatingBottomDialogFragment.newInstance(
                    data.canDelete,
                    data.goodsId ?: 0,
                    data.courseId ?: 0,
                    data.ratingId ?: 0,
                    { dependency?.deleteRating(item) },
                    { dependency?.getCommonLogExtras() ?: HashMap() }
                ).show(fm, "rating_bottom_dialog")
            }
        }

        private fun openImageGallery(
            galleryParams: GalleryParams, data: RatingBean, images: MutableList<Image>, image: Image, ivImage: SimpleDraweeView,
            dependency: RatingActionCallback?, view: View
        ) {
            // The video, when present, is the first gallery entry
            galleryParams.media?.initialIndex = if (data.ratingVideo == null) {
                // The tapped image's position in data.images, which matches its place in the
                // gallery list because every image, shown or not, was added there; with a video,
                // the second image (index 1) opens at gallery index 2.
                images.indexOf(image)
            } else {
                images.indexOf(image) + 1
            }
            // If no gallery service is registered, nothing opens, but the click is still logged
            // below.
            ServiceManager.getService(IGalleryService::class.java)?.startGallery(ivImage.context, galleryParams)
            CourseDetailLogger.logMediaClick(
                dependency?.getCommonLogExtras() ?: HashMap(),
                "pic",
                "${data.ratingId}",
                ""
            )
        }

        /**
         * The initial index was already set to 0 by the tile's listener, so this only opens the
         * gallery and logs a video click for the rating.
         */
        private fun openVideoGallery(ivImage: SimpleDraweeView, galleryParams: GalleryParams, dependency: RatingActionCallback?, data: RatingBean, view: View) {
            ServiceManager.getService(IGalleryService::class.java)?.startGallery(ivImage.context, galleryParams)
            CourseDetailLogger.logMediaClick(
                dependency?.getCommonLogExtras() ?: HashMap(),
                "video",
                "${data.ratingId}",
                ""
            )
        }
    }
}
