/*
 * Binds a goods course card in one of two layouts, full width or half width, picked by the item's
 * single flag, and sends taps on the card or the teacher to the course detail or the teacher
 * profile. bind sets the width and the card listener first, then fills title, cover, teacher,
 * price, sold count and an optional label through the binding for that layout. Both listeners
 * start from buildLogParams, add entries from pageName, source and sourcePosition, and read item
 * only when tapped, so they act on whichever item was bound last.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.view.View
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.basebusiness.utils.ElapsedTimer
import com.bytedance.ep.basebusiness.utils.ext.loadImageGallery
import com.bytedance.ep.m_home.common.feed.GoodsFeedViewHolder
import com.bytedance.ep.m_home.common.page.CourseGoodsHelper
import com.bytedance.ep.m_home.databinding.HomeVhNewCoureseCardLayoutBinding
import com.bytedance.ep.m_home.databinding.HomeVhNewCoureseCardLayoutSingleBinding
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.FeedLogger
import com.bytedance.ep.rpc_idl.assist.StockUtils
import com.bytedance.ep.rpc_idl.assist.getFirstSku
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.ep.utils.setWidth
import com.bytedance.ep.utils.DeviceUtils2 as ScreenUtil

class GoodsCardViewHolder(override val containerView: View) : GoodsFeedViewHolder<GoodsCardItem>(containerView) {

    // bindings are created through the binding class's static bind(View) method
    private val viewBinding by lazy {
        InflateBindMethods.getBindMethod(HomeVhNewCoureseCardLayoutBinding::class.java)
            .invoke(null, itemView) as HomeVhNewCoureseCardLayoutBinding
    }
    private val viewBindingSingle by lazy {
        InflateBindMethods.getBindMethod(HomeVhNewCoureseCardLayoutSingleBinding::class.java)
            .invoke(null, itemView) as HomeVhNewCoureseCardLayoutSingleBinding
    }

    override fun isVideoCell(): Boolean = selected

    override val pathStartPosition: String
        get() = sourcePosition

    /**
     * Only the value homepage_recommend is renamed to homepage_recommend_teacher_new_course; any
     * other page name passes through unchanged and a null page name stays null. The course tap and
     * FeedLogger both use this mapped value.
     */
    override val source: String?
        get() = pageName?.let { if (it == "homepage_recommend") "homepage_recommend_teacher_new_course" else it }

    /**
     * Teacher taps log the raw pageName as enter_from, while course taps log the mapped source;
     * path_start_position is fixed to teacher_profile and is_selected to 0.
     */
    private val teacherClickListener = View.OnClickListener {
        val params = buildLogParams()

        val enterFrom = pageName
        params["enter_from"] = enterFrom
        params["source_scene"] = enterFrom
        params["source_position"] = sourcePosition
        params["path_start_position"] = "teacher_profile"
        params["path_start_scene"] = enterFrom
        params["first_tab"] = enterFrom
        // second_tab is added only on the recommend tab; on other tabs the key is left out of the
        // map.
        if (isRecommendTab()) {
            params["second_tab"] = "fine_designed_course"
        }
        params["is_selected"] = 0
        CourseGoodsHelper.openTeacherProfile(context2, item?.goodsFeedCell?.goods, params)
        trackClick("teacher_avater")
    }

    private val courseClickListener = View.OnClickListener {
        val params = buildLogParams()
        // With no bound item this gives up before logging or navigating, though buildLogParams has
        // already run.
        val cell = item?.goodsFeedCell ?: return@OnClickListener

        val pageName = pageName
        val enterFrom = this.source
        params["enter_from"] = enterFrom
        params["source"] = enterFrom
        params["source_scene"] = pageName
        params["path_start_scene"] = pageName
        params["first_tab"] = pageName
        if (isRecommendTab()) {
            params.put("second_tab", "fine_designed_course")
        }
        // goods_id and creative_id both carry goodsIdStr, and both are null when the cell has no
        // goods.
        params["goods_id"] = cell.goods?.goodsIdStr
        params["creative_id"] = cell.goods?.goodsIdStr

        CourseGoodsHelper.openLessonDetail(context2, item?.goodsFeedCell?.goods, loggerExtraMap = params)
        trackClick("cell")
        reportEvent(false)
    }

    private var selected = false

    override val sourcePosition: String
        get() = "new_course"

    /**
     * Logs the tap with the mapped source, the bound cell and the ElapsedTimer found through
     * findDependency. The click name is teacher_avater for teacher taps and cell for card taps.
     */
    private fun trackClick(clickName: String) {
        FeedLogger.logHomepageStayTime(source,
            item?.goodsFeedCell, clickName, findDependency(ElapsedTimer::class.java))
    }

    override fun bind(dependency: GoodsCardItem) {
        super.bind(dependency)
        // With no goods, bind stops right after the base bind, so width, listeners and every view
        // keep what an earlier bind set.
        val goods = dependency.goodsFeedCell.goods ?: return
        // Usable width is the screen width less 32 dp.
        val screenWidth = ScreenUtil.getScreenWidth(containerView.context) - ResourceUtils.dpToPxInt(32)

        val single = dependency.single
        val width = if (single) {
            screenWidth
        } else {
            // Example: a usable width of 1000 px and a gap of 33 px give each half card (1000 -
            // 33) / 2 = 483 px; integer division drops any odd pixel.
            val cardGap = ResourceUtils.dpToPxInt(11)
            (screenWidth - cardGap) / 2
        }
        itemView.setWidth(width)
        itemView.setOnClickListener(courseClickListener)

        if (single) {
            viewBindingSingle.title.text = goods.title

            viewBindingSingle.ivGoodsCover.loadImageGallery(goods.squareCover)
            // Avatar, name and teacher click targets are shown only when the first SKU has a
            // main teacher; otherwise they are hidden and cleared. The price is always set.
            goods.getFirstSku()?.courseInfo?.mainTeacher?.run {
                viewBindingSingle.ivUserAvatar.setImageURI(avatar)
                viewBindingSingle.tvUserName.text = name
                viewBindingSingle.tvCoursePrice.setPrice(goods.price)
                viewBindingSingle.ivUserAvatar.setOnClickListener(teacherClickListener)
                viewBindingSingle.tvUserName.setOnClickListener(teacherClickListener)
                viewBindingSingle.ivUserAvatar.visibility = View.VISIBLE
                viewBindingSingle.tvUserName.visibility = View.VISIBLE
            } ?: run {
                viewBindingSingle.tvCoursePrice.setPrice(goods.price)
                viewBindingSingle.ivUserAvatar.setOnClickListener(null)
                viewBindingSingle.tvUserName.setOnClickListener(null)
                viewBindingSingle.ivUserAvatar.visibility = View.GONE
                viewBindingSingle.tvUserName.visibility = View.GONE
            }

            // Elvis binds tighter than >, so missing stockInfo counts as 0 sold. soldCount is Unit
            // when the count is above 0 and null otherwise, and the formatted count gets a fixed
            // suffix. Example: 0 sold leaves the subtitle INVISIBLE, keeping its space, rather
            // than GONE.
            val soldCount = if (goods.stockInfo?.let { StockUtils.getSoldStock(it) } ?: 0L > 0) {
                viewBindingSingle.subtitle.text = goods.stockInfo?.let { StockUtils.formatSoldStock(it) } + "人在学"
                viewBindingSingle.subtitle.visibility = View.VISIBLE
            } else null
            if (soldCount == null) {
                viewBindingSingle.subtitle.visibility = View.INVISIBLE
            }
            // The label is touched only while the experiment is on; when it is off, the label
            // keeps whatever visibility the layout or an earlier bind left.
            if (DataPlatformExperiments.getTrySeeLabelConfig(true).isEnabled()) {
                viewBindingSingle.tvTrySeeLabel.bgGoodsFree.visibility = if (CourseGoodsHelper.hasPurchasableCourse(goods)) View.VISIBLE else View.GONE
            }
        } else {
            // This half-width branch repeats the single branch step for step on the other binding,
            // so a change to one branch needs the same change in the other.
            viewBinding.title.text = goods.title

            viewBinding.ivGoodsCover.loadImageGallery(goods.squareCover)
            goods.getFirstSku()?.courseInfo?.mainTeacher?.run {
                viewBinding.ivUserAvatar.setImageURI(avatar)
                viewBinding.tvUserName.text = name
                viewBinding.tvCoursePrice.setPrice(goods.price)
                viewBinding.ivUserAvatar.setOnClickListener(teacherClickListener)
                viewBinding.tvUserName.setOnClickListener(teacherClickListener)
                viewBinding.ivUserAvatar.visibility = View.VISIBLE
                viewBinding.tvUserName.visibility = View.VISIBLE
            } ?: run {
                viewBinding.tvCoursePrice.setPrice(goods.price)
                viewBinding.ivUserAvatar.setOnClickListener(null)
                viewBinding.tvUserName.setOnClickListener(null)
                viewBinding.ivUserAvatar.visibility = View.GONE
                viewBinding.tvUserName.visibility = View.GONE
            }

            val soldCount = if (goods.stockInfo?.let { StockUtils.getSoldStock(it) } ?: 0L > 0) {
                viewBinding.subtitle.text = goods.stockInfo?.let { StockUtils.formatSoldStock(it) } + "人在学"
                viewBinding.subtitle.visibility = View.VISIBLE
            } else null
            if (soldCount == null) {
                viewBinding.subtitle.visibility = View.INVISIBLE
            }
            if (DataPlatformExperiments.getTrySeeLabelConfig(true).isEnabled()) {
                viewBinding.tvTrySeeLabel.bgGoodsFree.visibility = if (CourseGoodsHelper.hasPurchasableCourse(goods)) View.VISIBLE else View.GONE
            }
        }
    }
}
