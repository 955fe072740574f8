/*
 * Draws a fixed header over the top of a ratings RecyclerView: a good-ratio line when there are
 * more than 20 ratings, and a row of rounded filter tabs whose last tab wraps to a second row when
 * it does not fit. getItemOffsets measures each tab label, stores the tab bounds in fields and
 * pushes the first item down by the header height. onDrawOver then paints from those fields and
 * records hit rectangles. The touch listener tests those rectangles on finger-up to switch the
 * selected tab and report a filter type to the callback. The setters only update stored text, so
 * new values show after the next layout and draw passes.
 */
package com.bytedance.ep.m_trade.detail.ratings

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.text.DinTypefaces

class RatingTabDecoration : RecyclerView.ItemDecoration() {

    /**
     * Header height in pixels. It stays at 93dp until setRatingCount picks either 93dp or 67dp.
     */
    private var headerHeight = ResourceUtils.dpToPx(93)

    /**
     * White fill for the header area, and for the extra band under a wrapped second tab row.
     */
    private var bgPaint = Paint().also {
        it.isAntiAlias = true
        it.strokeWidth = 5f
        it.style = Paint.Style.FILL
        it.color = Color.parseColor("#FFFFFF")
    }
    private var highlightTextSize = ResourceUtils.dpToPx(16)
    private var scoreTextRect = android.graphics.Rect()
    /**
     * Several paints fill this object in turn during construction. onDrawOver() reads it to center
     * text vertically, by subtracting half of ascent plus descent from a center y.
     */
    private val fontMetrics = Paint.FontMetrics()
    private var highlightPaint = Paint().also {
        it.color = Color.parseColor("#0074FF")
        it.style = Paint.Style.FILL
        it.typeface = DinTypefaces.DIN_PRO_BOLD
        it.isAntiAlias = true
        it.getFontMetrics(fontMetrics)
        it.textSize = highlightTextSize
    }
    private var normalTextSize = ResourceUtils.dpToPx(12)
    private var normalTextPaint = Paint().also {
        it.color = Color.parseColor("#999DA6")
        it.style = Paint.Style.FILL
        it.isAntiAlias = true
        it.getFontMetrics(fontMetrics)
        it.textSize = normalTextSize
    }
    private var unselectedBgPaint = Paint().also {
        it.isAntiAlias = true
        it.style = Paint.Style.FILL
        it.color = Color.parseColor("#F9F9F9")
    }
    private var selectedBgPaint = Paint().also {
        it.isAntiAlias = true
        it.style = Paint.Style.FILL
        it.color = Color.parseColor("#140074FF")
    }
    /**
     * Selected and unselected tab text use the same 11dp size, so a label width measured with the
     * unselected paint also centers the selected label.
     */
    private var unselectedTextSize = ResourceUtils.dpToPx(11)
    private var unselectedTextPaint = Paint().also {
        it.isAntiAlias = true
        it.style = Paint.Style.FILL
        it.textSize = unselectedTextSize
        it.getFontMetrics(fontMetrics)
        it.color = Color.parseColor("#666666")
    }
    /**
     * getTextBounds fills these label bounds in getItemOffsets, and onDrawOver() uses their widths
     * to center each label inside its tab.
     */
    private var allTextRect = android.graphics.Rect()
    private var videoTextRect = android.graphics.Rect()
    private var goodTextRect = android.graphics.Rect()
    private var midTextRect = android.graphics.Rect()
    private var badTextRect = android.graphics.Rect()
    private var selectedTextSize = ResourceUtils.dpToPx(11)
    private var selectedTextPaint = Paint().also {
        it.isAntiAlias = true
        it.style = Paint.Style.FILL
        it.textSize = selectedTextSize
        it.getFontMetrics(fontMetrics)
        it.color = Color.parseColor("#0074FF")
    }

    private val horizontalPadding = ResourceUtils.dpToPx(12)
    private val gap = ResourceUtils.dpToPx(8)
    private val edgePadding = ResourceUtils.dpToPx(16)
    private val radiusY = ResourceUtils.dpToPx(4)
    private val radiusX = ResourceUtils.dpToPx(4)

    /**
     * The draw pass writes these hit rectangles and the touch listener tests them. An empty Rect
     * never contains a point, so a tab cannot be hit before it has been drawn once.
     */
    private var allTabRect = Rect()
    private var videoTabRect = Rect()
    private var goodTabRect = Rect()
    private var midTabRect = Rect()
    private var badTabRect = Rect()
    /**
     * Selection flags. Each setTabSelection() call shown sets exactly one of them to true, and 全部
     * starts out selected.
     */
    private var allSelected = true
    private var videoSelected = false
    private var goodSelected = false
    private var midSelected = false
    private var badSelected = false
    /**
     * Above 20, the ratio line is drawn and the tab row moves down from 24dp to 50dp.
     */
    private var ratingCount = 0L

    /**
     * Raw video count. A value above zero adds the 视频/图片 tab between 全部 and 好评.
     */
    private var videoCount = 0L
    /**
     * When this is null, tab clicks still change the highlight, but no refresh and no
     * loading-position update is sent.
     */
    private var clickListener: RatingRefreshCallback? = null

    /**
     * The returned listener must be registered on the same RecyclerView. Without it the tabs are
     * drawn but never react to touches.
     */
    fun getTouchListener(): RecyclerView.SimpleOnItemTouchListener {
        return touchListener
    }

    fun setClickListener(click: RatingRefreshCallback) {
        clickListener = click
    }

    /**
     * The count setters store only the formatted text. The new label is measured on the next
     * getItemOffsets and drawn on the next draw.
     */
    fun setGoodCount(l: Long) {
        goodCountText = formatCount(l)
    }

    fun setMidCount(l: Long) {
        midCountText = formatCount(l)
    }

    fun setBadCount(l: Long) {
        badCountText = formatCount(l)
    }

    /**
     * Takes a fraction, so 0.5 becomes 50.0f and shows as 50.0%.
     */
    fun setGoodRatio(d: Double) {
        goodRatio = "${(d * 100).toFloat()}%"
    }

    /**
     * Keeps the formatted text for the label and the raw count. The raw count decides whether the
     * video tab exists at all.
     */
    fun setVideoCount(af: Long) {
        videoCountText = formatCount(af)
        videoCount = af
    }

    // 超过 9999 时以“万”(w) 为单位显示
    private fun formatCount(count: Long): String {
        // Values up to 9999 print unchanged. Below 100000, integer division first cuts the count
        // to thousands, then a float division by 10 follows: 12345 gives 12, then 1.2w+, and 99999
        // gives 9.9w+. Anything from 100000 up shows 10w+.
        return if (count <= 9999) {
            count.toString()
        } else if (count < 100000) {
            "${(count / 1000) / 10f}w+"
        } else {
            "10w+"
        }
    }

    fun setRatingCount(ae: Long) {
        ratingCount = ae
        // The header is 93dp when the ratio line is shown (more than 20 ratings) and 67dp
        // otherwise. This threshold must stay equal to the ones in onDrawOver() and getItemOffsets.
        headerHeight = if (ae > 20) {
            ResourceUtils.dpToPx(93)
        } else {
            ResourceUtils.dpToPx(67)
        }
    }

    /**
     * 绘制头部好评率和筛选标签
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // The header rect follows the RecyclerView padding, while the ratio line and all tab
        // positions use fixed dp offsets from the canvas origin.
        val left = parent.paddingLeft
        val right = parent.getWidth() - parent.paddingRight
        val top = parent.paddingTop

        // This runs over the children, so it covers whatever item has scrolled under the header.
        var rect = Rect(left, top, right, top + headerHeight.toInt())
        c.drawRect(rect, bgPaint)
        if (ratingCount > 20) {
            // The ratio is centered on 30dp and nudged up 1dp. It starts at 16dp and the label
            // starts at its width plus 22dp, so 好评 sits about 6dp to its right.
            c.drawText(goodRatio, ResourceUtils.dpToPx(16), ResourceUtils.dpToPx(30) - (fontMetrics.ascent + fontMetrics.descent) / 2 - ResourceUtils.dpToPx(1), highlightPaint)
            highlightPaint.getTextBounds(goodRatio, 0, goodRatio.length, scoreTextRect)
            c.drawText("好评", scoreTextRect.width() + ResourceUtils.dpToPx(22), ResourceUtils.dpToPx(30) - (fontMetrics.ascent + fontMetrics.descent) / 2 - ResourceUtils.dpToPx(2), normalTextPaint)
        }

        // Each tab is a 4dp rounded rect, filled with the selected or unselected paint, with its
        // label centered on the rect's middle.
        c.drawRoundRect(allLeft, allTop, allRight, allBottom, radiusX, radiusY, if (allSelected) selectedBgPaint else unselectedBgPaint)
        allTabRect = Rect(allLeft.toInt(), allTop.toInt(), allRight.toInt(), allBottom.toInt())
        c.drawText("全部", (allLeft + allRight) / 2 - allTextRect.width() / 2, (allTop + allBottom) / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2, if (allSelected) selectedTextPaint else unselectedTextPaint)

        // Skipped when there are no videos; videoTabRect is written only inside this branch.
        if (videoCount > 0L) {
            c.drawRoundRect(videoLeft, videoTop, videoRight, videoBottom, radiusX, radiusY, if (videoSelected) selectedBgPaint else unselectedBgPaint)
            c.drawText("视频/图片 ($videoCountText)", (videoLeft + videoRight) / 2 - videoTextRect.width() / 2, (videoTop + videoBottom) / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2, if (videoSelected) selectedTextPaint else unselectedTextPaint)
            videoTabRect = Rect(videoLeft.toInt(), videoTop.toInt(), videoRight.toInt(), videoBottom.toInt())
        }

        c.drawRoundRect(goodLeft, goodTop, goodRight, goodBottom, radiusX, radiusY, if (goodSelected) selectedBgPaint else unselectedBgPaint)
        c.drawText("好评 ($goodCountText)", (goodLeft + goodRight) / 2 - goodTextRect.width() / 2, (goodTop + goodBottom) / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2, if (goodSelected) selectedTextPaint else unselectedTextPaint)
        goodTabRect = Rect(goodLeft.toInt(), goodTop.toInt(), goodRight.toInt(), goodBottom.toInt())

        c.drawRoundRect(midLeft, midTop, midRight, midBottom, radiusX, radiusY, if (midSelected) selectedBgPaint else unselectedBgPaint)
        midTabRect = Rect(midLeft.toInt(), midTop.toInt(), midRight.toInt(), midBottom.toInt())
        c.drawText("中评 ($midCountText)", (midLeft + midRight) / 2 - midTextRect.width() / 2, (midTop + midBottom) / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2, if (midSelected) selectedTextPaint else unselectedTextPaint)

        // The wrapped 差评 tab sits below the header, so a 42dp white band (a 10dp gap plus the 32dp
        // tab) is painted behind it. With more than 20 ratings the header ends at 93dp, the tab
        // spans 92–124dp and the band reaches 135dp.
        if (hasSecondRow) {
            val shadow = Rect(left, top + headerHeight.toInt(), right, top + headerHeight.toInt() + ResourceUtils.dpToPx(42).toInt())
            c.drawRect(shadow, bgPaint)
        }
        c.drawRoundRect(badLeft, badTop, badRight, badBottom, radiusX, radiusY, if (badSelected) selectedBgPaint else unselectedBgPaint)
        badTabRect = Rect(badLeft.toInt(), badTop.toInt(), badRight.toInt(), badBottom.toInt())
        c.drawText("差评 ($badCountText)", (badLeft + badRight) / 2 - badTextRect.width() / 2, (badTop + badBottom) / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2, if (badSelected) selectedTextPaint else unselectedTextPaint)
    }

    /**
     * 计算各标签的位置，并为第一项留出头部空间
     */
    override fun getItemOffsets(out: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(out, view, parent, state)
        // Bounds are computed only when the adapter is an ItemList. Otherwise no offsets are set
        // and the tab fields keep their previous values.
        if (parent.adapter is ItemList) {
            // All tab bounds are recomputed here on every offset pass. onDrawOver() only reads them, so the
            // layout must run before the first draw or the tabs draw at 0,0.
            val position = parent.getChildAdapterPosition(view)

            // 全部 is the only fixed label, and its two characters are measured to size the first
            // tab.
            unselectedTextPaint.getTextBounds("全部", 0, 2, allTextRect)

            allLeft = edgePadding
            // The tab row starts lower (50dp rather than 24dp) when there are more than 20
            // ratings, leaving room for the ratio line drawn in onDrawOver().
            allTop = ResourceUtils.dpToPx(if (ratingCount > 20) 50 else 24)
            // Each tab is its label width plus 12dp of padding on each side, placed 8dp after the
            // previous tab. For example, a 26dp label gives a 50dp tab.
            allRight = allTextRect.width() + horizontalPadding * 2 + allLeft
            // Every tab is 32dp tall and shares the first row's top and bottom, unless it is the
            // wrapped 差评 tab.
            allBottom = allTop + ResourceUtils.dpToPx(32)

            if (videoCount > 0L) {
                val vdt = "视频/图片 ($videoCountText)"
                unselectedTextPaint.getTextBounds(vdt, 0, vdt.length, videoTextRect)

                videoLeft = allRight + gap
                videoTop = allTop
                videoRight = videoTextRect.width() + horizontalPadding * 2 + videoLeft
                videoBottom = allBottom
            }

            val goodTxt = "好评 ($goodCountText)"
            unselectedTextPaint.getTextBounds(goodTxt, 0, goodTxt.length, goodTextRect)

            // 好评 follows the video tab when that tab exists, and otherwise comes directly after
            // 全部.
            goodLeft = if (videoCount > 0L) {
                videoRight + gap
            } else {
                allRight + gap
            }
            goodTop = allTop
            goodRight = goodTextRect.width() + horizontalPadding * 2 + goodLeft
            goodBottom = allBottom

            val midTxt = "中评 ($midCountText)"
            unselectedTextPaint.getTextBounds(midTxt, 0, midTxt.length, midTextRect)

            midLeft = goodRight + gap
            midTop = allTop
            midRight = midTextRect.width() + horizontalPadding * 2 + midLeft
            midBottom = allBottom

            val badText = "差评 ($badCountText)"
            unselectedTextPaint.getTextBounds(badText, 0, badText.length, badTextRect)

            // 一行放不下时，差评标签换到第二行
            if (badTextRect.width() + horizontalPadding * 2 + (midRight + gap) > parent.width - edgePadding) {
                // 差评 wraps only when its right edge, placed after 中评, would pass parent.width
                // minus 16dp. The wrapped tab restarts at the 16dp left edge, 10dp below the first
                // row.
                badLeft = edgePadding
                badRight = badTextRect.width() + horizontalPadding * 2 + badLeft
                badTop = allBottom + ResourceUtils.dpToPx(10)
                badBottom = badTop + ResourceUtils.dpToPx(32)
                hasSecondRow = true
            } else {
                hasSecondRow = false
                badLeft = midRight + gap
                badTop = allTop
                badRight = badTextRect.width() + horizontalPadding * 2 + badLeft
                badBottom = allBottom
            }

            // Only adapter position 0 gets the header space: headerHeight plus 10dp. That is 93 +
            // 10 = 103dp, or 145dp once the 42dp second row is added. adjustLoadingPosition
            // receives the same value.
            if (position.isZero()) {
                val hedaerOffset = headerHeight + ResourceUtils.dpToPx(10)
                if (hasSecondRow) {
                    out.set(0, hedaerOffset.toInt() + ResourceUtils.dpToPx(42).toInt(), 0, 0)
                    clickListener?.adjustLoadingPosition(hedaerOffset.toInt() + ResourceUtils.dpToPx(42).toInt())
                } else {
                    out.set(0, hedaerOffset.toInt(), 0, 0)
                    clickListener?.adjustLoadingPosition(hedaerOffset.toInt())
                }
            } else {
                // Every other item is pushed down by 5 raw pixels, not dp.
                out.set(0, 5, 0, 0)
            }
        }
    }

    /**
     * Acts only on ACTION_UP and checks tabs in this order: 差评, 中评, 全部, 视频/图片, 好评. The first
     * rectangle that contains the point wins. Returning true lets RecyclerView intercept that
     * event instead of leaving it to the child underneath. Any other event returns false, so
     * scrolling is unaffected.
     */
    private val touchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(view: RecyclerView, event: MotionEvent): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                if (badTabRect.contains(event.x.toInt(), event.y.toInt())) {
                    setTabSelection(
                        allSelected = false,
                        videoSelected = false,
                        goodSelected = false,
                        midSelected = false,
                        badSelected = true,
                        1
                    )
                    return true
                } else if (midTabRect.contains(event.x.toInt(), event.y.toInt())) {
                    setTabSelection(
                        allSelected = false,
                        videoSelected = false,
                        goodSelected = false,
                        midSelected = true,
                        badSelected = false,
                        2
                    )
                    return true
                } else if (allTabRect.contains(event.x.toInt(), event.y.toInt())) {
                    setTabSelection(
                        allSelected = true,
                        videoSelected = false,
                        goodSelected = false,
                        midSelected = false,
                        badSelected = false,
                        99
                    )
                    return true
                } else if (videoTabRect.contains(event.x.toInt(), event.y.toInt())) {
                    setTabSelection(
                        allSelected = false,
                        videoSelected = true,
                        goodSelected = false,
                        midSelected = false,
                        badSelected = false,
                        97
                    )
                    return true
                } else if (goodTabRect.contains(event.x.toInt(), event.y.toInt())) {
                    setTabSelection(
                        allSelected = false,
                        videoSelected = false,
                        goodSelected = true,
                        midSelected = false,
                        badSelected = false,
                        3
                    )
                    return true
                }
            }
            return false
        }
    }

    /**
     * 更新选中的标签，并通知回调按 type 刷新列表
     */
    private fun setTabSelection(
        allSelected: Boolean,
        videoSelected: Boolean,
        goodSelected: Boolean,
        midSelected: Boolean,
        badSelected: Boolean,
        type: Int
    ) {
        // Nothing here invalidates the view, so the new highlight appears on the next draw. The
        // callback receives the type code chosen by the touch listener.
        this.allSelected = allSelected
        this.videoSelected = videoSelected
        this.goodSelected = goodSelected
        this.midSelected = midSelected
        this.badSelected = badSelected
        clickListener?.refreshAll(type)
    }

    /**
     * These bounds are written in getItemOffsets and read in onDrawOver(). They start at 0 until the first
     * layout pass.
     */
    private var hasSecondRow = false
    private var allLeft = 0f
    private var allTop = 0f
    private var allRight = 0f
    private var allBottom = 0f
    private var videoLeft = 0f
    private var videoTop = 0f
    private var videoRight = 0f
    private var videoBottom = 0f
    private var goodLeft = 0f
    private var goodTop = 0f
    private var goodRight = 0f
    private var goodBottom = 0f
    private var midLeft = 0f
    private var midTop = 0f
    private var midRight = 0f
    private var midBottom = 0f
    private var badLeft = 0f
    private var badTop = 0f
    private var badRight = 0f
    private var badBottom = 0f

    /**
     * Label text shown until the matching setter runs.
     */
    private var goodRatio = "0%"
    private var videoCountText = "0"
    private var goodCountText = "0"
    private var midCountText = "0"
    private var badCountText = "0"

    /**
     * getItemOffsets uses this to pick out the first adapter position.
     */
    private fun Int.isZero(): Boolean {
        return this == 0
    }
}
