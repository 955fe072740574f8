/*
 * A goods card that starts hidden, is filled by bind, and slides in or out horizontally. bind sets
 * the cover, title, sold count, price and rating text, logs a cell-show event, and wires two taps.
 * Tapping the card logs a click and opens the lesson_detail route. Tapping the close icon runs the
 * hide animation. playShowAnimation runs the show animation, which makes the card visible as it
 * starts. The hide animation sets the card GONE when it ends.
 */
package com.bytedance.ep.m_detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.basebusiness.uikit.anim.ViewAnimatorBuilder
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.m_detail.DetailResources
import com.bytedance.ep.m_detail.video.logger.CreativeLogger
import com.bytedance.ep.rpc_idl.assist.StockUtils
import com.bytedance.ep.rpc_idl.assist.getEffectiveMinPrice
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.uikit.price.EPPriceView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView

class GoodCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, DetailResources.LayoutIds.view_good_card, this)
        // The card stays GONE until the show animation's onStart makes it visible.
        visibility = View.GONE
    }

    fun playShowAnimation() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11096).isSupported) {
            return
        }
        startShowAnimate()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null goods returns before any view or listener changes, so the card keeps its previous
     * content. Each call logs one cell-show event, so binding the same goods twice logs twice.
     */
    fun bind(goods: Goods?, loggerExtra: HashMap<String, Any>) {
        if (PatchProxy.proxy(arrayOf<Any?>(goods, loggerExtra), this, changeQuickRedirect, false, 11091).isSupported) {
            return
        }
        goods ?: return
        // Uses the first URL of the first square cover; a null or empty list at any level gives
        // setImageURI a null.
        findViewById<SimpleDraweeView>(DetailResources.ViewIds.coverIv).setImageURI(goods.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url)
        findViewById<TextView>(DetailResources.ViewIds.titleTv).text = goods.title
        // When stockInfo is null, "0" is put into the sold-count format.
        findViewById<TextView>(DetailResources.ViewIds.soldCountTv).text = context.getString(DetailResources.StringIds.sold_count_format, goods.stockInfo?.let { StockUtils.formatSoldStock(it) } ?: "0")
        findViewById<EPPriceView>(DetailResources.ViewIds.priceTv).setPrice(goods.getEffectiveMinPrice())
        // Rating text is filled only when there are at least 20 ratings. For example, a total of
        // 19, or a null ratingInfo counted as 0, takes the else branch. A null goodRatio formats
        // as 0.0.
        if ((goods.ratingInfo?.total ?: 0) >= 20) {
            findViewById<TextView>(DetailResources.ViewIds.ratingTv).text = context.getString(DetailResources.StringIds.good_ratio_format, goods.ratingInfo?.goodRatio ?: 0.0)
        } else {
            findViewById<TextView>(DetailResources.ViewIds.ratingTv).visibility = View.VISIBLE
        }
        CreativeLogger.logCellShow(loggerExtra)

        // Each bind replaces both listeners, so they use the latest goods and loggerExtra.
        setOnClickListener {
            openGoodsDetail(goods, loggerExtra)
        }

        findViewById<ImageView>(DetailResources.ViewIds.closeIv).setOnClickListener {
            startHideAnimate()
        }
    }

    private fun openGoodsDetail(goods: Goods?, loggerExtra: HashMap<String, Any>) {
        if (PatchProxy.proxy(arrayOf<Any?>(goods, loggerExtra), this, changeQuickRedirect, false, 11093).isSupported) {
            return
        }
        context?.also {
            // The route receives the goods id string (empty when null), a fixed cell_type, and the
            // logger map under loggerExtraKey.
            val params = mapOf("cell_id" to goods?.goodsIdStr.orEmpty(), "cell_type" to "9", "loggerExtraKey" to loggerExtra)
            CreativeLogger.logCellClick(loggerExtra)
            RouterUtils.openSchema(it, "detail/lesson_detail", params)
        }
    }

    private fun startShowAnimate() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11092).isSupported) {
            return
        }
        val viewAnimatorBuilder = ViewAnimatorBuilder()
        viewAnimatorBuilder.targets = listOf(this)
        // slides in from its own width beside where it lies (no values would throw)
        viewAnimatorBuilder.animateTranslationX(-width.toFloat(), 0f)
        // The show and hide animations share this curve and 400 ms duration, so changing one alone
        // makes them move differently.
        viewAnimatorBuilder.interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
        viewAnimatorBuilder.duration = 400
        // The card turns visible as the slide begins, so it is seen moving in from its offset.
        viewAnimatorBuilder.onStart = {
            visibility = View.VISIBLE
        }
        viewAnimatorBuilder.buildAnimator().start()
    }

    private fun startHideAnimate() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11095).isSupported) {
            return
        }
        val viewAnimatorBuilder = ViewAnimatorBuilder()
        viewAnimatorBuilder.targets = listOf(this)
        // slides back out by its own width, then is gone (no values would throw)
        viewAnimatorBuilder.animateTranslationX(0f, -width.toFloat())
        viewAnimatorBuilder.interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
        viewAnimatorBuilder.duration = 400
        // GONE is set only after the slide finishes, so the card stays visible while moving out.
        // translationX remains at -width until the next show animation starts from -width again.
        viewAnimatorBuilder.onEnd = {
            visibility = View.GONE
        }
        viewAnimatorBuilder.buildAnimator().start()
    }
}
