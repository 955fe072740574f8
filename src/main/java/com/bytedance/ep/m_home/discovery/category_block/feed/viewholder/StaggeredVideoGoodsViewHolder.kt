/*
 * Renders a video goods feed cell as a staggered card and opens its detail page on click. bind
 * sets the cover first, then the goods text, and hides the whole card when the cell has no goods.
 * The cover loads through a Fresco controller whose VideoCoverImageListener calls back into
 * onCoverLoadError, which logs a play failure for this cell. A click builds DetailCardData from
 * the bound item and the cover's on-screen rect, passes it to an IDetailPageController dependency,
 * then logs stay time and the click.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.bytedance.ep.basebusiness.utils.ElapsedTimer
import com.bytedance.ep.i_detail.common.DetailCardData
import com.bytedance.ep.i_detail.common.IDetailPageController
import com.bytedance.ep.m_home.binding.VideoGoodsCardLayoutBinding
import com.bytedance.ep.m_home.common.feed.GoodsFeedViewHolder
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.FeedLogger
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.FeedMarker
import com.bytedance.ep.rpc_idl.assist.StockUtils
import com.bytedance.ep.rpc_idl.assist.getPriceText
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.ViewUtils
import com.facebook.drawee.backends.pipeline.Fresco

class StaggeredVideoGoodsViewHolder(containerView: View) :
        GoodsFeedViewHolder<VideoGoodsCellItem>(containerView), FeedMarker {

    override val containerView: View = containerView

    override fun isVideoCell(): Boolean = true

    private val viewBinding: VideoGoodsCardLayoutBinding by lazy {
        VideoGoodsCardLayoutBinding.bind(itemView)
    }

    private val clickListener = View.OnClickListener {
        // buildEventParams may return null, so an empty map stands in and enter_from is always
        // set; the map is then copied into logExtra.
        val params: MutableMap<String, Any?> = buildEventParams(false) ?: linkedMapOf()
        params["enter_from"] = source
        // With no controller dependency or a null pageFragment the detail page is not opened, yet
        // the two reports below still run.
        findDependency(IDetailPageController::class.java)?.let {
            it.openDetailPage(
                    DetailCardData().apply {
                        goods = item?.itemGoodsFeedCell?.goods
                        video = item?.itemGoodsFeedCell?.item?.video
                        cover = item?.itemGoodsFeedCell?.goods?.squareCover?.firstOrNull()
                        teacherName = item?.itemGoodsFeedCell?.item?.author?.name
                        videoDes = item?.itemGoodsFeedCell?.item?.title
                        cardRect = ViewUtils.getViewRect(viewBinding.coverContainer)
                        logExtra = HashMap(params) as HashMap<String, Any>
                    },
                    pageFragment ?: return@let
            )
        }
        reportGoodsCardEvent("cell")
        reportEvent(false)
    }

    init {
        containerView.setOnClickListener(clickListener)
    }

    /**
     * Only the name homepage_recommend is renamed, to homepage_recommend_hot_course; any other
     * name, or null, passes through unchanged.
     */
    override val source: String? get() = pageName?.let { if (it == "homepage_recommend") "homepage_recommend_hot_course" else it }

    private fun reportGoodsCardEvent(sourceId: String?) {
        FeedLogger.logHomepageStayTime(source, item?.itemGoodsFeedCell, sourceId, findDependency(ElapsedTimer::class.java))
    }

    /**
     * Forwards a cover load error to the play-failure log along with the goods id and rank index.
     */
    private fun reportGoodsClick(errorMsg: String?) {
        FeedLogger.logCreativeCellPlayFail(pageName, eventExt2, item?.itemGoodsFeedCell?.goods?.goodsIdStr, item?.itemGoodsFeedCell?.rankIndex, errorMsg)
    }

    override fun bind(item: VideoGoodsCellItem) {
        super.bind(item)
        bindCover(item)
        bindGoodsInfo(item)
    }


    private fun bindGoodsInfo(item: VideoGoodsCellItem) {
        // A cell without goods hides the card; the next bind with goods sets it visible again, so
        // a reused holder is not left hidden.
        val goods = item.itemGoodsFeedCell.goods ?: run {
            containerView.visibility = View.GONE
            return
        }

        containerView.visibility = View.VISIBLE
        viewBinding.title.text = goods.title
        viewBinding.shop.bindCell(item.itemGoodsFeedCell)
        viewBinding.price.text = goods.getPriceText()
        // The sold label shows only when sold stock is above zero; otherwise INVISIBLE keeps its
        // space in the layout.
        goods.stockInfo?.takeIf { StockUtils.getSoldStock(it) > 0 }?.let {
            viewBinding.sell.text = String.format(ResourceUtils.getString(HomeResource.FeedbackStringResource.soldCountFormat), StockUtils.formatSoldStock(it) ?: "")
            viewBinding.sell.visibility = View.VISIBLE
        } ?: run {
            viewBinding.sell.visibility = View.INVISIBLE
        }

    }

    private val imageListener by lazy { VideoCoverImageListener(this) }

    private fun bindCover(item: VideoGoodsCellItem) {
        // The ratio is reset to 3:4 before any early return, so a reused holder without video data
        // does not keep the last card's shape.
        viewBinding.coverContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = "3:4"
        }

        viewBinding.cover.setImageURI("")

        val feedCell = item.itemGoodsFeedCell.item ?: return
        val goods = item.itemGoodsFeedCell.goods ?: return
        val video = feedCell.video ?: return
        viewBinding.coverContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Landscape or square video gets 4:3, so 1280x720 gives 4:3 and 720x1280 gives 3:4.
            dimensionRatio = if (video.width >= video.height) "4:3" else "3:4"
        }
        val ipipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder().setOldController(viewBinding.cover.controller)
        // The URL falls back from the animated cover to the static cover, then to the goods' first
        // square cover.
        val url = video.animatedCoverImage?.urlList?.firstOrNull()?.url
                ?: video.coverImage?.urlList?.firstOrNull()?.url
                ?: goods.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url
                ?: ""

        val controller = ipipelineDraweeControllerBuilder.setUri(url)
                .setAutoPlayAnimations(true)
                .setControllerListener(imageListener)
                .build()

        viewBinding.cover.controller = controller
    }

    companion object {
        /**
         * Lets VideoCoverImageListener reach the private reportGoodsClick of the holder it was
         * built with.
         */
        fun onCoverLoadError(holder: StaggeredVideoGoodsViewHolder, errorMsg: String?) {
            holder.reportGoodsClick(errorMsg)
        }
    }
}
