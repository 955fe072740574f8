/*
 * Splits an HTML course description into image, text and placeholder items and shows them in a
 * nested RecyclerView. Each image is also stored in images, so tapping one opens the gallery at
 * that position over all images. picWatchTimer measures how long the module stays visible. It
 * starts when the module becomes visible or the host resumes while visible, and it is reported and
 * reset on pause. The lifecycle observer is only registered between onAttached and onDetached.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.m_trade.databinding.VhCourseDetailBinding
import com.bytedance.ep.m_trade.detail.banner.PlayDurationTimer
import com.bytedance.ep.m_trade.detail.introduction.DetailLogCallback
import com.bytedance.ep.m_trade.detail.introduction.callback.IndexChangeListener
import com.bytedance.ep.m_trade.detail.introduction.callback.LifecycleOwnerProvider
import com.bytedance.ep.m_trade.detail.introduction.viewholder.html_viewholder.HtmlItem
import com.bytedance.ep.m_trade.detail.introduction.viewholder.html_viewholder.HtmlTextItem
import com.bytedance.ep.m_trade.detail.introduction.viewholder.html_viewholder.PlaceholderItem
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.news.common.service.manager.ServiceManager

class CourseDetailDescViewHolder(override val containerView: View) :
    DetailModuleViewHolder<CourseDetailDescItem>(containerView) {

    /**
     * The binding is built lazily by invoking the looked-up bind method statically (null receiver)
     * on itemView.
     */
    private val bindingLazy = lazy {
        InflateBindMethods.getBindMethod(VhCourseDetailBinding::class.java).invoke(null, itemView) as VhCourseDetailBinding
    }

    private val binding: VhCourseDetailBinding
        get() = bindingLazy.value

    /**
     * Last visibility applied to the timer, so repeated setVisible calls with the same value do
     * not restart or stop it again.
     */
    private var visible2 = false

    /**
     * Tags are matched in document order. Group 3 holds an img src and group 4 holds a paragraph's
     * inner text, and a br match fills neither.
     */
    private val htmlTagRegex = "(<img(.*?)src=\"(.*?)\".*?/>|<br.+?>|<p>(.+?)</p>)"

    /**
     * Width-first tags fill groups 2 and 4, and height-first tags fill groups 5 and 7. For
     * example, `height="200" width="300"` gives group 5 = 200 and group 7 = 300.
     */
    private val sizeRegex = "(width=\"(\\d*?)\"(.*?)height=\"(\\d*?)\"|height=\"(\\d*?)\"(.*?)width=\"(\\d*?)\")"

    private val brRegex = "<br.+?>"

    /**
     * Shared by bind, which rebuilds it, and picClickListener, which passes it to the gallery.
     */
    private val images = mutableListOf<Image>()

    private val picWatchTimer = PlayDurationTimer()

    /**
     * Ignores the tap when no gallery service is registered.
     */
    private val picClickListener = object : IndexChangeListener {
        override fun onIndexChanged(index: Int) {
            val galleryService = ServiceManager.getService(IGalleryService::class.java)
            if (galleryService == null) {
                return
            }
            val profileParam = GalleryParams()
            val mediaModelList = MediaModelList()
            mediaModelList.initialIndex = index
            val mediaModels = mutableListOf<MediaModel>()
            images.forEach {
                mediaModels.add(MediaModel().apply {
                    imageModel = it
                })
            }
            mediaModelList.mediaList = mediaModels
            profileParam.media = mediaModelList
            // Log extras fall back to an empty map when no DetailLogCallback is found.
            galleryService.startGallery(context, profileParam,
                extraMap = hashMapOf("from_course_detail_pic" to true, "logExtra" to (findDependency(DetailLogCallback::class.java)?.getDetailLogExtra() ?: hashMapOf<String, Any>())))
        }
    }

    private fun reportPicWatchTime() {
        // Logs the duration returned by stop, then resets so the next visible span starts fresh.
        val duration = picWatchTimer.stop()
        findDependency(DetailLogCallback::class.java)?.logPicWatchTime(duration)
        picWatchTimer.reset()
    }

    override fun onAttached() {
        super.onAttached()
        findDependency(LifecycleOwnerProvider::class.java)?.lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onDetached() {
        findDependency(LifecycleOwnerProvider::class.java)?.lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        super.onDetached()
    }

    /**
     * onModuleShow fires on every visible call, before the duplicate check below.
     */
    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        if (visible) {
            findDependency(DetailLogCallback::class.java)?.onModuleShow("detail")
        }
        if (visible2 == visible) {
            return
        }
        if (visible) {
            picWatchTimer.start()
        } else {
            picWatchTimer.stop()
        }
        visible2 = visible
    }


    override fun bind(item: CourseDetailDescItem) {
        super.bind(item)
        val courseDetailDesc = item.courseDetailDesc
        val regex = Regex(htmlTagRegex)
        val htmlItemList = mutableListOf<DiffableItem>()
        val regexEntries = regex.findAll(courseDetailDesc)
        // Cleared first so image positions restart at 0 for this description.
        images.clear()
        regexEntries.forEach {
            when {
                it.value.startsWith("<img") -> {
                    val url = it.groupValues[3]
                    // Width and height from the tag's attributes, 0 when missing or not a number
                    val size = it.value.run {
                        var outputWidth = 0
                        var outputHeight = 0
                        try {
                            // Only the first width/height pair counts. If the first-parsed value
                            // is not a number, the outer catch leaves both at 0. If only the
                            // second fails, the first is kept, e.g. width="300" height="x" gives
                            // (300, 0).
                            val sizeRegexResult = Regex(sizeRegex).find(this)?.groupValues
                            val width: String?
                            val height: String?
                            if (sizeRegexResult != null) {
                                if (sizeRegexResult[2].isNotEmpty() && sizeRegexResult[4].isNotEmpty()) {
                                    width = sizeRegexResult[2]
                                    height = sizeRegexResult[4]
                                    outputWidth = width.toInt()
                                    try {
                                        outputHeight = height.toInt()
                                    } catch (e: Exception) {

                                    }
                                } else if (sizeRegexResult[5].isNotEmpty() && sizeRegexResult[7].isNotEmpty()) {
                                    height = sizeRegexResult[5]
                                    width = sizeRegexResult[7]
                                    outputHeight = height.toInt()
                                    try {
                                        outputWidth = width.toInt()
                                    } catch (e: Exception) {

                                }
                                }
                            }
                        } catch (e: Exception) {

                        }
                        Pair(outputWidth, outputHeight)
                    }

                    images.add(Image(width = size.first,
                        height = size.second,
                        urlList = mutableListOf<ImageUrl>().apply {
                            this.add(ImageUrl(url = url))
                        }))
                    // The last argument is this image's position in images.
                    htmlItemList.add(HtmlItem(url, size.first, size.second, images.size - 1))
                }
                it.value.startsWith("<p") -> {
                    val content = it.groupValues[4]
                    // A paragraph whose whole content is a br tag becomes a placeholder instead of
                    // text.
                    if (Regex(brRegex).matches(content) || content.isEmpty()) {
                        htmlItemList.add(PlaceholderItem())
                    } else {
                        htmlItemList.add(HtmlTextItem(content))
                    }
                }
                it.value.startsWith("<br") -> {
                    htmlItemList.add(PlaceholderItem())
                }
            }
        }
        // Numbers only HtmlItems in list order, so each index is the image's position in images,
        // which picClickListener uses as the gallery's start index.
        var imageIndex = 0
        htmlItemList.forEach {
            if (it is HtmlItem) {
                it.index = imageIndex++
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // A fresh adapter is built on each bind, with picClickListener registered under
        // IndexChangeListener in its dependency container.
        binding.recyclerView.adapter = ItemList(DependencyContainer().apply {
            register(IndexChangeListener::class.java, picClickListener)
        }).apply {
            appendAll(htmlItemList)
        }
    }

    /**
     * Resume restarts the timer only while the module is visible. Pause always reports and resets
     * it.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (visible2) {
                picWatchTimer.start()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            reportPicWatchTime()
        }
    }
}
