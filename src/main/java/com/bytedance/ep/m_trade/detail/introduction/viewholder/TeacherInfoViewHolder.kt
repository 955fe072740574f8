/*
 * Renders a course-detail teacher block: the teacher card, up to two authentication tags and a
 * horizontal list of the teacher's works. bind stores the item, fills the card and tags, then
 * builds a fresh ItemList for the works, whose dependency container carries worksClickListener
 * plus the page, tracker and lifecycle providers found from this holder. Tapping the card or the
 * find-more text opens the teacher profile route, and tapping a work hands its index to
 * worksClickListener, which opens the gallery on the matching media. Module-show events go to
 * DetailLogCallback when the block becomes visible and when works exist.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.databinding.VhSelectionTeacherInfoBinding
import com.bytedance.ep.m_trade.detail.introduction.DetailLogCallback
import com.bytedance.ep.m_trade.detail.introduction.callback.IndexChangeListener
import com.bytedance.ep.m_trade.detail.introduction.callback.LifecycleOwnerProvider
import com.bytedance.ep.m_trade.detail.introduction.callback.RecyclerViewProvider
import com.bytedance.ep.m_trade.detail.introduction.decoration.HorizontalItemDecoration
import com.bytedance.ep.m_trade.detail.introduction.tracking.IntroductionTracker
import com.bytedance.ep.m_trade.detail.introduction.courseType.TeacherWork
import com.bytedance.ep.m_trade.detail.introduction.view.OnTeacherClickListener
import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.ep.m_trade.detail.utils.toVideoModel
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.news.common.service.manager.ServiceManager

class TeacherInfoViewHolder(
    override val containerView: View
) : VisibilityViewHolder<TeacherInfoItem>(containerView), RecyclerViewProvider {

    /**
     * The binding is made on first access by invoking the generated static bind method with a null
     * receiver on itemView, so every later call reuses one binding.
     */
    private val bindingLazy = lazy {
        InflateBindMethods.getBindMethod(VhSelectionTeacherInfoBinding::class.java).invoke(null, itemView) as VhSelectionTeacherInfoBinding
    }

    private fun getBinding(): VhSelectionTeacherInfoBinding {
        return bindingLazy.value
    }

    /**
     * Set by bindTeacher and read by both click listeners; before the first bind it is null, so a
     * click then sends an empty teacher_id and logs nothing.
     */
    private var item: TeacherInfoItem? = null

    private val profileClickListener = object : OnTeacherClickListener {
        override fun onClick() {
            val logCallback: DetailLogCallback? = findDependency(DetailLogCallback::class.java)
            val logExtra = logCallback?.getDetailLogExtra() ?: hashMapOf()
            RouterUtils.openSchema(
                context2, "teacher/profile", mutableMapOf<String, Any>(
                    "teacher_id" to (item?.teacher?.uidStr ?: "")
                ).apply {
                    // The three source keys go into logExtra, which is nested under loggerExtraKey
                    // and is also passed to the click logger, so the route and the log carry the
                    // same entries.
                    logExtra += "enter_from" to "course_detail"
                    logExtra += "path_start_position" to "teacher_profile"
                    logExtra += "path_start_scene" to "course_detail"
                    this += "loggerExtraKey" to logExtra
                }
            )
            item?.teacher?.let { CourseDetailLogger.logTeacherProfileClick(it, logExtra) }
        }
    }

    private val worksClickListener = object : IndexChangeListener {
        override fun onIndexChanged(index: Int) {
            // With no gallery service registered the tap does nothing.
            val galleryService = ServiceManager.getService(IGalleryService::class.java)
                ?: return

            val galleryParams = GalleryParams()
            // This start index is overwritten below by galleryIndex once skipped works are
            // counted.
            val mediaList = MediaModelList().apply { initialIndex = index }
            val medias = mutableListOf<MediaModel>()
            var galleryIndex = index
            // Each work becomes one gallery entry, video preferred over image; works with neither
            // are skipped, and the start position is shifted back for each one skipped before the
            // tapped work.
            item?.teacher?.teacher?.opus?.forEachIndexed { i, it ->
                val video = it.video
                if (video != null) {
                    medias += MediaModel().apply { this.videoModel = video.toVideoModel() }
                } else if (it.image != null) {
                    medias += MediaModel().apply { this.imageModel = it.image }
                } else if (i < index) {
                    galleryIndex--
                }
            }
            mediaList.initialIndex = galleryIndex
            mediaList.mediaList = medias
            galleryParams.media = mediaList

            galleryService.startGallery(context2, galleryParams)
        }
    }

    /**
     * Exposes the works list, not the outer list, to whoever asks this holder for a RecyclerView.
     */
    override val recyclerView: RecyclerView get() {
        return getBinding().rvTeacherWorks
    }

    override fun bind(item: TeacherInfoItem) {
        // The base bind runs first; the teacher is then bound before the works, because
        // bindTeacher sets the item that the works tap listener reads.
        super.bind(item)
        bindTeacher(item)
        bindTeacherWorks(item)
    }

    override fun setVisible(show: Boolean) {
        super.setVisible(show)

        // "teacher" is reported each time the block turns visible, so it can fire more than once
        // per bind.
        if (show) {
            findDependency(DetailLogCallback::class.java)?.onModuleShow("teacher")
        }
    }

    private fun bindTeacher(item: TeacherInfoItem) {
        this.item = item
        // The find-more text is hidden and the old tags cleared first, so a reused holder drops
        // the previous teacher's tags even when the new teacher has no authentication list.
        getBinding().tvFindMore.isVisible = false
        getBinding().authenticationLayout.removeAllViews()
        item.teacher.teacher?.authentication?.let { authenticationList ->
            getBinding().tvFindMore.isVisible = authenticationList.size > 2
            // This route carries only teacher_id, unlike the card click, and logs nothing.
            getBinding().tvFindMore.setOnClickListener { onProfileClick(item, it) }
            getBinding().authenticationLayout.removeAllViews()
            authenticationList.forEachIndexed { index, authentication ->
                // 只显示两条
                if (index < 2) {
                    addAuthenticationTag(authentication)
                }
            }
        }

        getBinding().teacherCard.bind(item.teacher, true, false)
        getBinding().teacherCard.setOnClickListener(profileClickListener)

        // The works title and container are hidden first and turned on only when the teacher has
        // works.
        getBinding().tvTeacherWorks.isVisible = false
        getBinding().fvsTeacherWorks.isVisible = false
        item.teacher.teacher?.opus?.let {
            if (it.isNotEmpty()) {
                getBinding().tvTeacherWorks.isVisible = true
                getBinding().fvsTeacherWorks.isVisible = true
            }
        }
    }

    private fun onProfileClick(item: TeacherInfoItem, view: View) {
        RouterUtils.openSchema(
            context2, "teacher/profile", mutableMapOf<String, Any>(
                "teacher_id" to (item.teacher.uidStr ?: "")
            )
        )
    }

    private fun addAuthenticationTag(authentication: String) {
        val contentLayout = LinearLayout(context2)
        // Each tag is a 16dp-high row 8dp below the one before, holding a 12dp icon with a 6dp gap
        // before the text.
        val contentLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtils.dpToPxInt(16))
        contentLayoutParams.topMargin = ResourceUtils.dpToPxInt(8)
        contentLayout.layoutParams = contentLayoutParams
        contentLayout.orientation = LinearLayout.HORIZONTAL
        contentLayout.gravity = Gravity.CENTER_VERTICAL

        val imageTag = ImageView(contentLayout.context)
        val imageParams = LinearLayout.LayoutParams(ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12))
        imageParams.rightMargin = ResourceUtils.dpToPxInt(6)
        imageTag.layoutParams = imageParams
        imageTag.setImageResource(R.drawable.ic_teacher_authentication)
        contentLayout.addView(imageTag)

        val tagText = TextView(contentLayout.context)
        tagText.text = authentication
        tagText.textSize = 12f
        tagText.setTextColor(tagText.resources.getColor(R.color.teacher_authentication_text))

        contentLayout.addView(tagText)
        getBinding().authenticationLayout.addView(contentLayout)
    }

    private fun bindTeacherWorks(item: TeacherInfoItem) {
        // True only when opus is present and has at least one entry; a null opus counts as no
        // works.
        val worksAvailable = item.teacher.teacher?.opus?.isNotEmpty() == true
        getBinding().rvTeacherWorks.isVisible = worksAvailable
        if (worksAvailable) {
            // "teacher_work" is reported on every bind that has works, regardless of whether the
            // block is visible.
            findDependency(DetailLogCallback::class.java)?.onModuleShow("teacher_work")
        }
        val context = context2
        // A new horizontal layout manager is set on each bind.
        getBinding().rvTeacherWorks.layoutManager = LinearLayoutManager(context, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        // The holder is reused across binds, so the decoration is added only once; adding it on
        // every bind would stack the spacing.
        if (getBinding().rvTeacherWorks.itemDecorationCount == 0) {
            val spaceOffset = ResourceUtils.dpToPxInt(16)
            val space = ResourceUtils.dpToPxInt(14)
            getBinding().rvTeacherWorks.addItemDecoration(
                HorizontalItemDecoration(spaceOffset, space)
            )
        }
        // Each work keeps its image, video and title, keyed by its opusId as text; a missing title
        // or id becomes an empty string, and a missing opus list gives an empty adapter.
        val list = item.teacher.teacher?.opus?.map {
            val teacherWork = TeacherWork(it.image, it.video, it.baseinfo?.title ?: "")
            TeacherWorkItem(teacherWork, it.baseinfo?.opusId?.toString() ?: "")
        } ?: mutableListOf<TeacherWorkItem>()
        // A fresh container per bind gives the work items the tap listener, which reports the
        // tapped index back to worksClickListener.
        val dependency = DependencyContainer()
        dependency.register(IndexChangeListener::class.java, worksClickListener)
        val itemList = ItemList(dependency)
        itemList.appendAll(list)
        getBinding().rvTeacherWorks.adapter = itemList

        // 依赖注入
        val pageInfoProvider = findDependency(PageInfoProvider::class.java)
        val introductionTracker = findDependency(IntroductionTracker::class.java)
        val lifecycleOwnerProvider = findDependency(LifecycleOwnerProvider::class.java)

        (getBinding().rvTeacherWorks.adapter as? ItemList)?.dependency?.apply {
            pageInfoProvider?.let { register(PageInfoProvider::class.java, it) }
            introductionTracker?.let { register(IntroductionTracker::class.java, it) }
            lifecycleOwnerProvider?.let { register(LifecycleOwnerProvider::class.java, it) }
        }
    }
}
