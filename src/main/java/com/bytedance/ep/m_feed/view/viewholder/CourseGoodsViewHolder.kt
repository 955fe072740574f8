/*
 * Renders a course goods feed cell as a card and routes its clicks. bind sizes the card to the
 * screen, then fills in the teacher, title, cover, learner count, one coupon tag or a label, and
 * an experiment-gated try-see tag. bind stores the item in currentItem, and both click handlers
 * read it back. A card click logs stay time and opens the lesson detail route with logging
 * parameters. A teacher click opens the teacher profile, then logs stay time and a click event.
 * Either click does nothing past its first step until bind has run.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.basebusiness.goodsprice.PriceViewHelper
import com.bytedance.ep.basebusiness.goods.GoodsPurchaseChecker
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.basebusiness.utils.ext.withParams
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.base.FeedCellViewHolder
import com.bytedance.ep.m_feed.utils.FeedLogger
import com.bytedance.ep.m_feed.utils.RecommendStayTimeRecorder
import com.bytedance.ep.rpc_idl.assist.StockUtils.formatSoldStock
import com.bytedance.ep.rpc_idl.assist.getFirstSku
import com.bytedance.ep.rpc_idl.assist.StockUtils.getSoldStock
import com.bytedance.ep.rpc_idl.assist.isShopCoupon
import com.bytedance.ep.rpc_idl.assist.isShopFullDiscount
import com.bytedance.ep.uikit.base.dp
import com.bytedance.ep.uikit.base.ViewShadow
import com.bytedance.ep.uikit.widget.CouponTagLayout
import com.bytedance.ep.utils.setWidth
import com.bytedance.router.Router
import com.facebook.drawee.view.SimpleDraweeView
import com.bytedance.ep.utils.DeviceUtils2 as ScreenUtil
import kotlin.math.min

class CourseGoodsViewHolder(override val containerView: View) : FeedCellViewHolder<GoodsFeedItem>(containerView) {

    init {
        // This init block runs before the property initializers below it, so this call may only
        // use containerView, which the constructor sets, and not any field declared later.
        setupReferencedIds()
    }

    private var currentItem: GoodsFeedItem? = null
    /**
     * This is the most coupon tags shown per card; bind resets it to 1 on each call before it
     * builds the tags.
     */
    private var maxCouponNum = 1
    private val avatarClickListener = View.OnClickListener {
        onTeacherAvatarClick(it)
    }

    private val goodsClickListener = View.OnClickListener {
        onGoodsClick(it)
    }

    private fun setupReferencedIds() {
        containerView.findViewById<Layer>(FeedResIds.Ids.teacherLayer).apply {
            // Grouping these four views under the Layer lets the one listener set on the layer in
            // bind handle taps on any of them.
            referencedIds = intArrayOf(
                FeedResIds.Ids.userAvatar,
                FeedResIds.Ids.userName,
                FeedResIds.Ids.teacherInfoBackground,
                FeedResIds.Ids.teacherInfoIcon
            )
        }
    }

    override fun getSource(): String {
        // For example, pageName "homepage_recommend" gives
        // "homepage_recommend_teacher_new_course", and any other page name is returned unchanged.
        return if (pageName == "homepage_recommend") {
            "homepage_recommend_teacher_new_course"
        } else {
            pageName
        }
    }

    override fun buildLogParams(): MutableMap<String, Any> {
        val params = super.buildLogParams().toMutableMap()
        // putAll overwrites any of these three keys already present in the base class's
        // parameters.
        params.putAll(
            mapOf(
            "source_position" to "new_course",
            "path_start_position" to "new_course",
            "path_start_scene" to pageName
        )
        )
        return params
    }

    override fun bind(item: GoodsFeedItem) {
        super.bind(item)
        currentItem = item
        val cell = item.feedCell
        // currentItem is already set when a cell without goods stops the binding here, so click
        // handlers still see this item.
        val goods = cell.goods ?: return

        // ui setup
        ViewShadow.applyRoundOutline(
            itemView,
            outRatio = 0.2f,
            outRadiusLT = 8.dp,
            outRadiusRT = 8.dp,
            outRadiusLB = 0.dp,
            outRadiusRB = 6.dp
        )
        // For example, a 1080 px screen with 32.dp equal to 96 px gives 984, and a card that is
        // not full width gets (984 * 0.9).toInt() = 885.
        val parentWidth = ScreenUtil.getScreenWidth(containerView.context) - 32.dp
        val width = if (item.fullWidth) parentWidth else (parentWidth * 0.9).toInt()
        // 自适应屏幕宽度，通过比例计算
        itemView.setWidth(width)
        itemView.setOnClickListener(goodsClickListener)

        // main teacher
        val mainTeacher = goods.getFirstSku()?.courseInfo?.mainTeacher
        // With no main teacher, the avatar and name are hidden so a reused view does not show the
        // previous item's.
        if (mainTeacher != null) {
            containerView.findViewById<View>(FeedResIds.Ids.userAvatar).visibility = View.VISIBLE
            containerView.findViewById<View>(FeedResIds.Ids.userName).visibility = View.VISIBLE
            containerView.findViewById<SimpleDraweeView>(FeedResIds.Ids.userAvatar).apply {
                setImageURI(mainTeacher.avatar)
            }
            containerView.findViewById<TextView>(FeedResIds.Ids.userName).apply {
                text = mainTeacher.name
            }
            containerView.findViewById<Layer>(FeedResIds.Ids.teacherLayer).setOnClickListener(avatarClickListener)
        } else {
            containerView.findViewById<View>(FeedResIds.Ids.userAvatar).visibility = View.GONE
            containerView.findViewById<View>(FeedResIds.Ids.userName).visibility = View.GONE
        }

        // title
        containerView.findViewById<TextView>(FeedResIds.Ids.tvTitle).apply {
            text = goods.title
        }

        // image
        containerView.findViewById<SimpleDraweeView>(FeedResIds.Ids.ivCover).setImageURI(
            goods.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url
        )

        // sales info
        val stockInfo = goods.stockInfo
        // The learner count shows only when the sold stock is above zero; otherwise INVISIBLE
        // keeps its space so the layout does not shift.
        if (stockInfo != null && getSoldStock(stockInfo) > 0) {
            containerView.findViewById<TextView>(FeedResIds.Ids.tvSoldCount).apply {
                text = formatSoldStock(stockInfo).toString() + "人在学"
                visibility = View.VISIBLE
            }
        } else {
            containerView.findViewById<TextView>(FeedResIds.Ids.tvSoldCount).visibility = View.INVISIBLE
        }

        //coupon info or goods Label
        with(containerView) {
            // Both the label and the coupon row are hidden and the coupon row is emptied first, so
            // a recycled view keeps no tags from its previous item.
            findViewById<TextView>(FeedResIds.Ids.tvLabel).visibility = View.GONE
            findViewById<LinearLayout>(FeedResIds.Ids.llCoupon).apply {
                visibility = View.GONE
                removeAllViews()
            }
        }
        val isDiscountGoods = PriceViewHelper.isDiscountGoods(goods)
        // hasLabel is true only when the first label exists and its text is non-null and
        // non-empty.
        val hasLabel = goods.labels?.firstOrNull()?.text?.isNotEmpty() == true
        maxCouponNum = 1
        // The discount branch takes priority, so a discounted item never shows the plain label.
        if (isDiscountGoods) {
            containerView.findViewById<LinearLayout>(FeedResIds.Ids.llCoupon).visibility = View.VISIBLE
            val couponCount = goods.goodsPurchaseInfo?.discountItems?.size ?: 0
            // subList caps the tags, so three discount items with maxCouponNum 1 show only the
            // first; an empty list adds nothing and a null list skips the loop.
            goods.goodsPurchaseInfo?.discountItems?.subList(0, min(couponCount, maxCouponNum))?.forEach {
                val coupon = CouponTagLayout(context2)
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.marginEnd = 8.dp
                containerView.findViewById<LinearLayout>(FeedResIds.Ids.llCoupon).addView(coupon, lp)
                coupon.bindCoupon(
                    text = it.activityDesc,
                    isDiscountGoodsCoupon = it.isShopFullDiscount(),
                    isShopCoupon = it.isShopCoupon()
                )
            }
        } else if (hasLabel) {
            containerView.findViewById<TextView>(FeedResIds.Ids.tvLabel).text = goods.labels?.firstOrNull()?.text ?: ""
            containerView.findViewById<TextView>(FeedResIds.Ids.tvLabel).visibility = View.VISIBLE
        }
        val tryLearnCourse =
            DataPlatformExperiments.getTrySeeLabelConfig(true).isEnabled()
        // When the experiment is off, the try-see label's visibility stays as the layout or an
        // earlier bind left it.
        if (tryLearnCourse) {
            val tvTrySeeLabel = containerView.findViewById<View>(FeedResIds.Ids.tvTrySeeLabel)
            tvTrySeeLabel.visibility = if (GoodsPurchaseChecker.hasPendingCourseSku(goods)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun onTeacherAvatarClick(view: View) {
        // The handler returns with no navigation or logging when nothing is bound or the first SKU
        // has no main teacher uid.
        val cell = currentItem?.feedCell ?: return
        val mainTeacher = cell.goods?.getFirstSku()?.courseInfo?.mainTeacher

        val uid = mainTeacher?.uid ?: return
        val source = getSource()
        val payload = mutableMapOf<String, Any?>(
            "enter_from" to pageName,
            "source" to source,
            "req_id" to currentItem?.feedCell?.requestId,
            "event_ext" to (currentItem?.feedCell?.eventExt ?: ""),
            "source_tab" to "pick_course",
            "source_scene" to pageName,
            "source_position" to "teacher_profile",
            "path_start_position" to "teacher_profile",
            "path_start_scene" to pageName
        )
        // first_tab is added only for a non-blank page name, and second_tab only on the recommend
        // page.
        if (pageName.isNotBlank()) {
            payload["first_tab"] = pageName
        }

        if (pageName == "homepage_recommend") {
            payload["second_tab"] = "fine_designed_course"
        }

        // The logging payload travels nested under loggerExtraKey, next to the teacher id as a
        // string.
        val params = linkedMapOf<String, Any>(
            "teacher_id" to uid.toString(),
            "loggerExtraKey" to payload
        )
        RouterUtils.openSchema(containerView.context, "teacher/profile", params)
        // Stay time is recorded after the profile route is opened and before the avatar click
        // event is sent.
        FeedLogger.logRecommendStayTime(
            source,
            currentItem?.feedCell,
            "teacher_avater",
            findDependency(RecommendStayTimeRecorder::class.java)
        )
        logTeacherAvatarClick()
    }

    private fun onGoodsClick(view: View) {
        // This logging call runs before the null check, so it fires even when no item has been
        // bound.
        logCellShowOrClick()
        val item = currentItem ?: return
        val cell = item.feedCell
        val goods = cell.goods

        val source = getSource()
        val params = mutableMapOf<String, Any?>(
            "enter_from" to source,
            "source" to source,
            "goods_id" to goods?.goodsIdStr,
            "creative_id" to goods?.goodsIdStr,
            "from_first_tab" to pageName,
            "first_tab" to cell.logSecondTab,
            "second_tab" to "homepage_recommend",
            "req_id" to cell.requestId,
            "event_ext" to (cell.eventExt ?: ""),
            "source_tab" to "pick_course",
            "source_scene" to pageName,
            "source_position" to "new_course",
            "path_start_scene" to pageName,
            "path_start_position" to "new_course"
        )

        val schemaParams = linkedMapOf<String, Any>()
        schemaParams["cell_id"] = cell.goods?.goodsIdStr ?: ""
        schemaParams["cell_type"] = "9"
        // When goods or its version is null, this becomes the string "null", because toString is
        // called on a nullable value.
        schemaParams["version"] = cell.goods?.version.toString()

        schemaParams["loggerExtraKey"] = params
        FeedLogger.logRecommendStayTime(
            source,
            item.feedCell,
            "cell",
            findDependency(RecommendStayTimeRecorder::class.java)
        )
        // The route opens only after stay time has been logged for the "cell" click area.
        Router.buildRoute(context2, "//detail/lesson_detail")
            .withParams(schemaParams)
            .open()

    }

    private fun logTeacherAvatarClick() {
        // This reads the base class's item property rather than currentItem.
        val item = item ?: return
        val cell = item.feedCell
        val event = LogEvent.EventBuilder
            .obtain("teacher_avatar_click")
            .addString("first_tab", "homepage_recommend")
            .addString("second_tab", "teacher_new_course")
            .addString("req_id", cell.requestId)
            .addString("event_ext", cell.eventExt ?: "")
            .addString("goods_id", cell.goods?.goodsIdStr ?: "")
            .addString("source", "homepage_recommend_teacher_new_course")
        event.log()
        // The event is logged and then flushed right away.
        event.flush()
    }
}
