/*
 * Renders one works card in a two-column list. bind stores the works and list type, takes the
 * cover from the first media entry, sizes the cover to the column, and fills in the text, avatar
 * and name. reportEvent reads the stored works to log a card show whenever the holder becomes
 * visible, and a card click before the detail page opens. Both paths need bind to have run first,
 * because works is lateinit. The view binding is created lazily on first use and reused for later
 * binds.
 */
package com.bytedance.ep.m_works.viewholder

import android.util.Range
import android.view.View
import com.bytedance.ep.analytics.WorksEventHelper
import com.bytedance.ep.basebusiness.recyclerview.VisibleItemViewHolder
import com.bytedance.ep.basebusiness.utils.ext.loadImage
import com.bytedance.ep.m_works.layout.WorksVhWorksPreviewBinding
import com.bytedance.ep.route_model.WorksDetailRouteModel
import com.bytedance.ep.route_model.base.open
import com.bytedance.ep.rpc_idl.assist.getReviewStatusText
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksListType
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.ep.utils.view.makeInvisible
import com.bytedance.ep.utils.view.show

class WorksPreviewViewHolder(
    containerView: View
) : VisibleItemViewHolder<WorksItem>(containerView) {

    companion object {
        /**
         * Logs the click before opening the detail route. The entry source is fixed to works_wall,
         * and an empty id is passed when the works has none.
         */
        private fun onCoverClick(holder: WorksPreviewViewHolder, it: View) {
            holder.reportEvent(false)

            val worksDetailRouteModel = WorksDetailRouteModel()
            worksDetailRouteModel.worksId = holder.works.worksId ?: ""
            worksDetailRouteModel.enterFrom = "works_wall"
            worksDetailRouteModel.open(holder.context2)
        }
    }

    /**
     * bind must set this before reportEvent runs, because reading a lateinit property before it is
     * set throws.
     */
    private lateinit var works: WorksInfo

    // The binding is created through the binding class's static bind method, looked up reflectively.
    private val binding = lazy {
        InflateBindMethods.getBindMethod(WorksVhWorksPreviewBinding::class.java)
            .invoke(null, itemView) as WorksVhWorksPreviewBinding
    }

    private fun getBinding(): WorksVhWorksPreviewBinding {
        return binding.value
    }

    /**
     * Holds the all-works list value until bind runs; reportEvent maps that value to the tab "all"
     * and any other value to "my_product".
     */
    private var worksListType: Int = WorksListType.AllWorksList.value

    /**
     * Logs a card show each time the holder becomes visible.
     */
    override fun onBecomeVisible() {
        super.onBecomeVisible()
        reportEvent(true)
    }

    /**
     * Scales the cover's aspect ratio to the column width and clamps the result. A missing cover,
     * or one with a non-positive dimension, falls back to a 167x125 dp ratio.
     */
    private fun adjustCoverHeight(coverImage: Image?) {

        val expectedWidth: Int
        val expectedHeight: Int

        if (coverImage == null || coverImage.width <= 0 || coverImage.height <= 0) {
            expectedWidth = ResourceUtils.dpToPxInt(167)
            expectedHeight = ResourceUtils.dpToPxInt(125)
        } else {
            expectedWidth = coverImage.width
            expectedHeight = coverImage.height
        }

        // The column width is half of the smaller screen side less 40 dp; a 360 dp side gives a
        // 160 dp column.
        val columnWidth =
            (ResourceUtils.getMinScreenSize() - ResourceUtils.dpToPx(40)) / 2
        // The cover height is kept between the 125:167 and 222:167 ratios of the column width.
        val columnHeightRange =
            Range(
                ResourceUtils.dpToPx(125) * columnWidth / ResourceUtils.dpToPx(167),
                ResourceUtils.dpToPx(222) * columnWidth / ResourceUtils.dpToPx(167)
            )

        // With a 160 dp column, a 1000x2000 image gives 320 dp, which is clamped to about 212.7
        // dp, and a 2000x1000 image gives 80 dp, which is raised to about 119.8 dp.
        val columnHeightM = expectedHeight * columnWidth / expectedWidth
        val columnHeight = when {
            columnHeightM < columnHeightRange.lower -> columnHeightRange.lower
            columnHeightM > columnHeightRange.upper -> columnHeightRange.upper
            else -> columnHeightM
        }

        // Assigning layoutParams back makes the view lay out again with the new height.
        val layoutParams = getBinding().sdvCover.layoutParams
        layoutParams.height = columnHeight.toInt()
        getBinding().sdvCover.layoutParams = layoutParams
    }

    /**
     * originalId is always empty, and the review status text is sent only for the viewer's own
     * works.
     */
    private fun reportEvent(isShow: Boolean) {
        val groupId = works.user?.uidStr
        val conversationId = works.imGroupId
        val courseId = works.courseId
        var originalId = ""
        var reviewStatusDisplayName: String? = null
        if (works.isOwn) {
            originalId = ""
            reviewStatusDisplayName = works.getReviewStatusText()
        }

        val worksId = works.worksId

        val tab = if (worksListType == WorksListType.AllWorksList.value) "all" else "my_product"

        if (isShow) {
            WorksEventHelper.logWorksCardShow(
                groupId,
                conversationId,
                courseId,
                originalId,
                worksId,
                reviewStatusDisplayName,
                tab
            )
        } else {
            WorksEventHelper.logWorksCardClick(
                groupId,
                conversationId,
                courseId,
                originalId,
                worksId,
                reviewStatusDisplayName,
                tab
            )
        }
    }

    override fun bind(item: WorksItem) {
        this.worksListType = item.listType
        this.works = item.works
        // A video cover shows the video icon; otherwise the entry's image is used and the icon is
        // hidden, even when that image is null.
        val mediaWorksList = works.mediaWorksList
        val mediaInfo = mediaWorksList?.firstOrNull()
        val coverImage =
            mediaInfo?.video?.coverImage?.apply {
                binding.value.ivVideoIcon.show()
            } ?: mediaInfo?.image.apply {
                binding.value.ivVideoIcon.makeInvisible()
            }
        adjustCoverHeight(coverImage)
        binding.value.sdvCover.loadImage(coverImage)
        // Null and empty text both hide the text view with GONE, so it takes up no space.
        val text = works.text?.takeIf { it.isNotEmpty() }
        if (text != null) {
            getBinding().tvText.visibility = View.VISIBLE
            getBinding().tvText.text = text
        } else {
            getBinding().tvText.visibility = View.GONE
        }

        getBinding().sdvAvatar.setImageURI(works.user?.avatar)
        getBinding().tvName.text = works.user?.name

        // The whole card is clickable, and the listener is replaced on each bind; it reads
        // whatever works is stored at the moment of the click.
        getBinding().root.setOnClickListener { onCoverClick(this, it) }
    }
}
