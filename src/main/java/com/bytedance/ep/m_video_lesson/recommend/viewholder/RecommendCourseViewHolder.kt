/*
 * Renders one recommended course card in the lesson player's recommend list and reports analytics
 * for it. bind fills cover, title, teacher, learner count, label, discount tags, price, flash-sale
 * and try-see markers from the item's goods, and stores the cell for later click handling.
 * Clicking opens the lesson detail route with logger extras and logs a cell event with show false,
 * while onBecomeVisible logs the same event with show true. Both paths share buildEventParams and
 * getLogExtras, which read the playing course from the PlayerStateProvider dependency and the
 * lesson logger of the context.
 */
package com.bytedance.ep.m_video_lesson.recommend.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.basebusiness.goodsprice.GoodsTrackParams
import com.bytedance.ep.basebusiness.goodsprice.PriceViewHelper
import com.bytedance.ep.basebusiness.goods.GoodsPurchaseChecker
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.recyclerview.VisibleItemViewHolder
import com.bytedance.ep.basebusiness.utils.ext.withParams
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.recommend.goodscard.RecommendCellItem
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.m_video_lesson.utils.helper.isPurchasedActive
import com.bytedance.ep.m_video_lesson.utils.isPortrait
import com.bytedance.ep.rpc_idl.assist.getDefaultSku
import com.bytedance.ep.rpc_idl.assist.getFirstSku
import com.bytedance.ep.rpc_idl.assist.isShopCoupon
import com.bytedance.ep.rpc_idl.assist.isShopFullDiscount
import com.bytedance.ep.rpc_idl.model.ep.marketing_common.DiscountItem
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.price.EPPriceView
import com.bytedance.ep.uikit.widget.CouponTagLayout
import com.bytedance.ep.utils.putPairs
import com.bytedance.router.j
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.math.min

class RecommendCourseViewHolder(
    override val containerView: View,
    private val sourceType: Int
) : VisibleItemViewHolder<RecommendCellItem>(containerView) {
    /**
     * Set in bind and read only by openLessonDetail, so a click before any bind does nothing.
     */
    private var cell: Cell? = null

    init {
        containerView.setOnClickListener {
            openLessonDetail()
            // The click is logged through the same event builder as the visibility event, with
            // show false.
            sendShowEvent(false)
        }
    }

    override fun onBecomeVisible() {
        sendShowEvent(true)
    }

    private fun isCourseBought(): Boolean {
        val dependency = findDependency(PlayerStateProvider::class.java)
        // With no provider or no course detail the source course counts as bought, so
        // is_source_bought becomes "1".
        val courseDetail = dependency?.getCourseDetail() ?: return true
        return isPurchasedActive(courseDetail)
    }

    private fun getSourceGoodsId(): String {
        val dependency = findDependency(PlayerStateProvider::class.java)
        return dependency?.getCourseDetail()?.goodsId?.toString() ?: ""
    }

    private fun getSourceCourseId(): String {
        val dependency = findDependency(PlayerStateProvider::class.java)
        return dependency?.getCourseId()?.toString() ?: ""
    }

    // Position counted from the first recommend item in the adapter's list.
    private fun getRankIndex(): Int {
        // Stays 0 when the parent is not a RecyclerView or its adapter is not an ItemList, leaving
        // the raw adapter position. For example, if recommend items start at index 3, the holder
        // at position 5 gets rank 2.
        var firstIndex = 0
        containerView.parent.let { parent ->
            val itemList = (parent as? RecyclerView)?.adapter as? ItemList
            firstIndex = itemList?.items?.indexOfFirst {
                it is RecommendCellItem
            } ?: 0
        }

        return bindingAdapterPosition - firstIndex
    }

    private fun getLogExtras(): HashMap<String, Any?> {
        // Starts from a copy of the logger's params, or an empty map with no logger, then adds the
        // path-start fields keyed on sourceType.
        return (LessonLogger.getLessonLogger(context2)?.copyParams() ?: hashMapOf<String, Any?>()).apply {
            put("path_start_scene", "course_play_detail_page")
            put("path_start_position", if (sourceType == TYPE_RECOMMEND_SYSTEM) "recommend_subtab" else "classmates_learning")
        }
    }

    private fun openLessonDetail() {
        // Returns without navigating when the bound cell has no goods.
        val goods = cell?.goods ?: return
        val eventPage = if (sourceType == TYPE_RECOMMEND_SYSTEM) "course_play_recommend" else "course_play_detail_page"
        val lessonExtras = getLogExtras().putPairs(
            "source_goods_id" to getSourceGoodsId(),
            "source_course_id" to getSourceCourseId(),
            "req_id" to item?.title
        ).putPairs(
            "source" to (LessonLogger.getLessonLogger(containerView.context)?.getSource() ?: "course_play_detail_page")
        ).putPairs(
            "rank_index" to getRankIndex(),
            "enter_from" to eventPage,
        )

        // The route gets the goods id, its version and the logger extras map, so the detail page
        // can continue this analytics path.
        j.a(context2, "//detail/lesson_detail")
            .withParams(
                mapOf(
                    "cell_id" to goods.goodsIdStr,
                    "cell_type" to "9",
                    "version" to goods.version.toString(),
                    "loggerExtraKey" to lessonExtras,
                )
            )
            .a()
    }

    private fun buildEventParams(): Map<String, Any?>? {
        // Reads the cell from the current item rather than the stored field, and yields null when
        // there are no goods.
        val cell = item?.cell
        val goods = cell?.goods ?: return null
        val eventPage = if (sourceType == TYPE_RECOMMEND_SYSTEM) "course_play_recommend" else "course_play_detail_page"
        val secondTabName = if (sourceType == TYPE_RECOMMEND_SYSTEM) "system_recommend" else "classmates_learning"
        val lessonExtras = getLogExtras()
        val skuInfo = goods.getDefaultSku()
        return lessonExtras.putPairs(
            "event_page" to eventPage,
            "rank_index" to getRankIndex(),
            "source_goods_id" to getSourceGoodsId(),
            "source_course_id" to getSourceCourseId(),
            "req_id" to item?.title,

            "goods_id" to goods.goodsIdStr,
            "course_id" to skuInfo?.courseInfo?.courseIdStr,
            "first_tab" to "course_play_detail_page",
            "second_tab" to secondTabName,
            "source" to (LessonLogger.getLessonLogger(containerView.context)?.getSource() ?: "course_play_detail_page"),
            "is_collected" to (if (goods.goodsExtra?.isFavorite == true) "1" else "0"),

            "is_source_bought" to (if (isCourseBought()) "1" else "0"),
            "course_name" to skuInfo?.courseInfo?.title,
            "teacher_id" to skuInfo?.courseInfo?.mainTeacher?.uid,
            "is_free_try" to (if (GoodsPurchaseChecker.hasPendingCourseSku(goods)) 1 else 0)
        ).apply {
            // Uses the same non-empty-label test as bind, so the tracked show type is 1 exactly
            // when the label tag is visible.
            val showType = if (item?.label?.text?.isNotEmpty() == true) 1 else 2
            // Added last, so any key the goods track params share with the fields above replaces
            // the earlier value.
            putAll(GoodsTrackParams.buildTrackParams(goods, showType))
        }
    }

    private fun sendShowEvent(show: Boolean) {
        // Events are skipped entirely in landscape.
        if (!context2.isPortrait()) {
            return
        }
        // A fresh map is used so a missing goods still produces an event, just with no parameters.
        val cellExtras = HashMap<String, Any?>()
        buildEventParams()?.let {
            cellExtras.putAll(it)
        }
        LessonLogger.getLessonLogger(context2)?.logCellEvent(show, cellExtras)
    }

    override fun bind(item: RecommendCellItem) {
        super.bind(item)
        cell = item.cell

        val goods = item.cell.goods
        // Falls back to an empty URI when there is no square cover or URL.
        val cover = goods?.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url ?: ""
        containerView.findViewById<SimpleDraweeView>(R.id.iv_cover)
            .setImageURI(cover)
        containerView.findViewById<TextView>(R.id.tv_title).text = goods?.title

        val sku = goods?.getFirstSku()
        val avatar = sku?.courseInfo?.mainTeacher?.avatar
        containerView.findViewById<SimpleDraweeView>(R.id.avatar_teacher).setImageURI(avatar)
        containerView.findViewById<TextView>(R.id.tv_teacher_name).text = sku?.courseInfo?.mainTeacher?.name

        val totalStock = goods?.stockInfo?.totalStock ?: 0L
        val remaintStock = goods?.stockInfo?.availableStock ?: 0L
        // The learner count is total stock minus available stock, and 0 when stock info is
        // missing.
        val getStock = totalStock - remaintStock
        // At 10000 or more the count is shown in units of ten thousand with one truncated decimal:
        // 123456 gives 123456/1000 = 123, shown as 12.3.
        containerView.findViewById<TextView>(R.id.tv_stock_num).text = if (getStock >= 10000) {
            "${getStock / 1000 / 10}.${getStock / 1000 % 10}万人在学"
        } else {
            "${getStock}人在学"
        }

        // Holders are reused, so the label and discount tags from a previous item are hidden and
        // cleared before binding this one.
        containerView.findViewById<View>(R.id.tvTagOfCourse).visibility = View.GONE
        containerView.findViewById<LinearLayout>(R.id.ll_discount_container).visibility = View.GONE
        containerView.findViewById<LinearLayout>(R.id.ll_discount_container).removeAllViews()

        val isDiscount = PriceViewHelper.isDiscountGoods(goods)
        // Reads the item through this.item, which super.bind has just set.
        val shouldShowLabel = this.item?.label?.text?.isNotEmpty() == true
        if (shouldShowLabel) {
            containerView.findViewById<AppCompatTextView>(R.id.tvTagOfCourse).text = this.item?.label?.text ?: ""
            containerView.findViewById<View>(R.id.tvTagOfCourse).visibility = View.VISIBLE
        }

        if (isDiscount) {
            containerView.findViewById<LinearLayout>(R.id.ll_discount_container).visibility = View.VISIBLE
            val discountItemList = goods?.goodsPurchaseInfo?.discountItems
            // At most one discount tag is shown when the label is visible and two otherwise: three
            // discount items with a label give one tag.
            val desc = discountItemList?.subList(
                0,
                min(
                    discountItemList.size,
                    if (shouldShowLabel) 1 else 2
                )
            )
            // A null discount list adds no tags even though the container was made visible.
            for (discountItem in desc ?: listOf<DiscountItem>()) {
                // A new tag view is created for each discount, each followed by an 8 dp end
                // margin.
                val couponTagLayout = CouponTagLayout(context2)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                )
                params.marginEnd = ResourceUtils.dpToPxInt(8)
                containerView.findViewById<LinearLayout>(R.id.ll_discount_container).addView(
                    couponTagLayout,
                    params
                )
                couponTagLayout.bindCoupon(
                    discountItem.activityDesc,
                    discountItem.isShopFullDiscount(),
                    discountItem.isShopCoupon()
                )
            }
        }

        // The flash-sale label is set on every bind, so a reused holder never keeps an old state.
        containerView.findViewById<View>(R.id.campaignGoodsLabel).visibility =
            if (PriceViewHelper.isSeckillGoods(goods)) View.VISIBLE else View.GONE

        PriceViewHelper.bindPrice(containerView.findViewById(R.id.tv_final_price) as EPPriceView, goods)

        // When the experiment is off, the try-see label's visibility is not touched and keeps its
        // current state.
        if (DataPlatformExperiments.getTrySeeLabelConfig(true).isEnabled()) {
            containerView.findViewById<View>(R.id.tvTrySeeLabel).visibility =
                if (GoodsPurchaseChecker.hasPendingCourseSku(goods)) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /**
         * Any other sourceType takes the classmates-learning branch in every event and route field
         * above.
         */
        private const val TYPE_RECOMMEND_SYSTEM = 1
    }
}
