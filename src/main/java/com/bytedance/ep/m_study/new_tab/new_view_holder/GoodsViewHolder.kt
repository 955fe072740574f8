/*
 * Shows one goods cell as a course card. bind reads the CellItem's goods to set the cover image,
 * title, lowest SKU price in yuan, learner count and an optional rank label, then attaches the
 * click listener. bind also keeps the item in cellItem, which the static onCardClick later reads
 * to build the detail route parameters. Visibility and click reporting log cell_show and
 * cell_click events with the same fixed trackParams. Views are looked up lazily, and every method
 * first tries PatchProxy with the class's changeQuickRedirect before running its own body.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.uikit.RankLabelView
import com.bytedance.ep.basebusiness.utils.ext.withParams
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.tab.viewholder.BaseCourseViewHolder
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.Router
import com.facebook.drawee.view.SimpleDraweeView

class GoodsViewHolder(override val containerView: View) : BaseCourseViewHolder<CellItem>(containerView) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * This builds the route parameters from the last bound item. Before bind has run, cellItem
         * is null, so cell_id is an empty string and version becomes the text "null", because
         * toString on a null value yields that.
         */
        private fun onCardClick(holder: GoodsViewHolder, view: View)  {
            if (PatchProxy.proxy(
                            arrayOf(holder, view),
                            null,
                            changeQuickRedirect,
                            true,
                            15468
                    ).isSupported
            ) {
                return
            }
            val map = mutableMapOf<String, String>()
            map["cell_id"] = holder.cellItem?.cell?.goods?.goodsIdStr ?: ""
            // cell_type is the same fixed value for every card opened from this holder.
            map["cell_type"] = "9"
            map["version"] = holder.cellItem?.cell?.goods?.version.toString()
            Router.buildRoute(holder.context2, "//detail/lesson_detail")
                    .withParams(map)
                    .open()
        }
    }

    /**
     * This is set in bind and stays null until the first bind; only onCardClick reads it.
     */
    private var cellItem: CellItem? = null

    /**
     * Each lazy lookup runs findViewById once per holder, on first access, and reuses the view
     * afterwards.
     */
    private val sdvGood: SimpleDraweeView by lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15454)
        if (result.isSupported) {
            result.result as SimpleDraweeView
        } else {
            containerView.findViewById<SimpleDraweeView>(R.id.sdvGood)
        }
    }

    private val tvGoodTitle: TextView by lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15456)
        if (result.isSupported) {
            result.result as TextView
        } else {
            containerView.findViewById<TextView>(R.id.tvGoodTitle)
        }
    }

    private val tvGoodPrice: TextView by lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15455)
        if (result.isSupported) {
            result.result as TextView
        } else {
            containerView.findViewById<TextView>(R.id.tvGoodPrice)
        }
    }

    private val tvStudyNum: TextView by lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15457)
        if (result.isSupported) {
            result.result as TextView
        } else {
            containerView.findViewById<TextView>(R.id.tvStudyNum)
        }
    }

    /**
     * A single listener instance is created per holder and reattached on every bind, so rebinding
     * does not allocate a new one.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        onCardClick(this@GoodsViewHolder, it)
    }

    override fun getTabName(): String = "all_course"


    /**
     * This is recomputed on each read but never changes. The show and click events both carry
     * these three fixed fields, whatever goods is bound.
     */
    private val trackParams: Map<String, Any>
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                    15463)
            if (result.isSupported) {
                return result.result as Map<String, Any>
            }
            return mapOf("source_tab" to "study",
                    "path_start_position" to "hot_course", "source_position" to "hot_course")
        }

    override fun onBecomeVisible() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15467).isSupported) {
            return
        }

        LogEvent.EventBuilder.obtain("cell_show").addAll(trackParams).flush()
    }

    override fun getCourseId(): String{
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15461)
        if (result.isSupported) {
            return result.result as String
        }
        // The id is read from the cell's courseInfo, not its goods, so a cell without courseInfo
        // yields an empty course id.
        return this@GoodsViewHolder.item?.cell?.courseInfo?.courseIdStr ?:  ""
    }


    override fun reportCourseClick() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15460).isSupported) {
            return
        }
        LogEvent.EventBuilder.obtain("cell_click").addAll(trackParams).flush()
    }

    private fun getLowestPrice(list: List<SkuInfo>?): Long {
        val result = PatchProxy.proxy(arrayOf(list), this, changeQuickRedirect, false,
                15458)
        if (result.isSupported) {
            return result.result as Long
        }
        // min starts at Long.MAX_VALUE, so a null or empty list returns it unchanged, and bind
        // treats that value as no price and shows empty text. Example: prices 1990 and 990 give
        // 990.
        var min: Long = Long.MAX_VALUE
        list?.forEach { skuInfo ->
            if (min > skuInfo.price) {
                min = skuInfo.price
            }
        }
        return min
    }


    @SuppressLint("SetTextI18n")
    override fun bind(item: CellItem) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 15462).isSupported) {
            return
        }
        super.bind(item)
        this.cellItem = item
        // The tag holds the last URL loaded into this reused image view, so setImageURI runs only
        // when the URL differs. A missing cover gives an empty URL, which is compared and set like
        // any other.
        val oldUrl = sdvGood.tag
        val goods = item.cell.goods
        val url = goods?.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url  ?: ""
        if ((oldUrl == null || oldUrl.toString() != url)) {
            sdvGood.setImageURI(url)
            sdvGood.tag = url
        }
        tvGoodTitle.text = goods?.title
        // price is given in cents
        val price = getLowestPrice(goods?.skuList)
        // Whole yuan drop the decimals, and other amounts get two places. For example, 1900 cents
        // shows 19元, and 1990 cents shows 19.90元.
        if (price == Long.MAX_VALUE) {
            tvGoodPrice.text = ""
        } else if (price % 100L == 0L) {
            tvGoodPrice.text = "${price/100L}元"
        } else {
            val yuan = price/100f
            val priceText = String.format("%.2f", yuan)
            tvGoodPrice.text = priceText + "元"
        }
        // learners are counted as sold stock
        val tmpPeopleNum = (goods?.stockInfo?.totalStock ?: 0L) - (goods?.stockInfo?.availableStock ?: 0L)
        // From 10000 up, the count is cut, not rounded, to one decimal of 万. For example, 12345
        // gives peopleNum 12 and shows 1.2万人在学, and 19999 gives 1.9.
        if (tmpPeopleNum >= 10000L) {
            val peopleNum = tmpPeopleNum / 1000
            tvStudyNum.text = "${peopleNum/10}.${peopleNum%10}万人在学"
        } else {
            tvStudyNum.text = "${tmpPeopleNum}人在学"
        }
        val rankLabel = goods?.rankInfo?.rankLabel
        // Both branches set maxLines and visibility because the holder is reused for other items.
        // A non-empty label limits the title to one line, and otherwise the title gets two lines
        // and the label is hidden.
        if (rankLabel != null && rankLabel.length > 0) {
            tvGoodTitle.maxLines = 1
            containerView.findViewById<RankLabelView>(R.id.rankLabel).setRankStr(rankLabel)
            containerView.findViewById<RankLabelView>(R.id.rankLabel).visibility = View.VISIBLE
        } else {
            tvGoodTitle.maxLines = 2
            containerView.findViewById<RankLabelView>(R.id.rankLabel).visibility = View.GONE
        }
        // The listener reads cellItem at click time, so a click opens the item bound most
        // recently.
        containerView.setOnClickListener(clickListener)
    }




}
