/*
 * Custom view that draws a price, stored in hundredths, as a number followed by a unit string.
 * setPrice stores the prices and derives isFree and hasDiscount. onMeasure sizes the view from
 * contentWidth and contentHeight, and onDraw picks a layout from those flags and discountStyle: a
 * free label, the plain original price, the discount inline with a prefix, or the original price
 * followed by the discount inside a rounded rectangle. All text shares one TextPaint, so each
 * measure or draw step sets its size, typeface and color again before use. Vertical placement is
 * computed from measuredHeight.
 */
package com.bytedance.ep.uikit.price

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.bytedance.ep.uikit.R
import com.bytedance.ep.uikit.text.DinTypefaces
import com.bytedance.hotfix.PatchProxy
import kotlin.math.roundToInt

class EPPriceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Shared by every instance and passed into each PatchProxy.proxy call in this class; when
         * such a call reports isSupported, the method returns early, with the proxy's result where
         * a value is expected.
         */
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

    // 字体大小
    var originPriceFontSize: Float = 0f
    /**
     * Size of the unit after the original price; when the attribute is absent it defaults to
     * originPriceFontSize truncated to whole pixels.
     */
    var originPriceUnitFontSize: Float = 0f

    /**
     * Discount number, unit and prefix sizes all default to 12dp and are shared by the inline and
     * background discount layouts.
     */
    var discountFontSize: Float = 0f
    var discountUnitFontSize: Float = 0f
    var discountPrefixFontSize: Float = 0f

    /**
     * Used only for the free label, which is drawn in the default bold face rather than the number
     * typeface.
     */
    var freeFontSize: Float = 0f
    /**
     * Chooses bold or regular for the unit in drawOriginPrice and drawDiscountInline;
     * drawDiscountWithBg always draws its unit regular.
     */
    private var boldUnit: Boolean = true

    // 颜色
    var originTextColor: Int = Color.RED
    var discountTextColor: Int = Color.WHITE
    /**
     * applyColors copies this into bgPaint once at construction, and drawDiscountInline copies it
     * again before drawing its full-size background.
     */
    var discountBgColor = Color.parseColor("#FE6320")
    /**
     * setPrice overwrites this on every call, with its default when the caller passes no prefix.
     */
    var discountPrefix: String = "券后"
        set(value) {
            // When the proxy reports isSupported the assignment is skipped and the old prefix
            // stays.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 30568).isSupported) {
                return
            }
            field = value
        }

    private var priceUnit: String = "元"
    /**
     * A dp value converted on each use, placed after the prefix and after the number inside the
     * background block; spacing below is already in pixels.
     */
    private var spacingDp = 2f
    /**
     * The init block always replaces this with the spacing attribute or 2dp; it separates the
     * original price from the background block, and the prefix from the number in the inline
     * layout.
     */
    private var spacing = dpToPx(4f).toFloat()
    private var freeText: String = "免费"
    /**
     * Pixels added only to the baseline of price numbers, moving the number relative to its prefix
     * and unit.
     */
    private var baselineOffset: Int = 0
    /**
     * Zero means no fixed radius, so getDiscountBgRadius falls back to half the rectangle height.
     */
    private var discountBgRadius = 0f
    var discountBgColorEnableInList = false

    /**
     * Prices are in hundredths; the getters below divide by 100 before formatting.
     */
    private var originPrice = 0L
    private var discountPrice = 0L
    private var discountStyle = 0      // 0-正常样式(文字) 1-带背景的样式

    /**
     * Set whenever the original price is zero, regardless of useZeroPrice, which only decides
     * between the free label and "0" plus the unit.
     */
    private var isFree = false
    var useZeroPrice = false
    private lateinit var textPaint: TextPaint
    private lateinit var bgPaint: Paint
    /**
     * Reused by both background layouts; updateBgRect sets top and bottom, and each draw method
     * sets left and right itself.
     */
    private val bgRect: RectF
    /**
     * True only for a non-zero discount passed to setPrice; onDraw checks isFree first, so a
     * discount is ignored when the original price is zero.
     */
    private var hasDiscount = false

    init {
        textPaint = TextPaint().apply {
            isAntiAlias = true
        }
        bgPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        val array = context.obtainStyledAttributes(attrs, R.styleable.EPPriceView)
        // getDimensionPixelSize returns whole pixels, and the 1f factor turns each size into the
        // Float TextPaint needs.
        originPriceFontSize = 1f * array.getDimensionPixelSize(R.styleable.EPPriceView_originPriceFontSize, dpToPx(12f))
        originPriceUnitFontSize =
            1f * array.getDimensionPixelSize(R.styleable.EPPriceView_originPriceUnitFontSize, originPriceFontSize.toInt())
        discountBgRadius = 1f * array.getDimensionPixelSize(R.styleable.EPPriceView_discountBgRadius, 0)
        spacing = 1f * array.getDimensionPixelSize(R.styleable.EPPriceView_spacing, dpToPx(2f))
        discountPrefixFontSize = 1f * array.getDimensionPixelSize(R.styleable.EPPriceView_discountPrefixFontSize, dpToPx(12f))
        discountUnitFontSize = 1f * array.getDimensionPixelSize(R.styleable.EPPriceView_discountUnitFontSize, dpToPx(12f))
        // Attribute prices are read as Int and widened, so XML can only supply values within Int
        // range.
        originPrice = array.getInt(R.styleable.EPPriceView_originPrice, 0).toLong()
        originTextColor = array.getColor(
            R.styleable.EPPriceView_originTextColor,
            originTextColor
        )
        freeFontSize = 1f * array.getDimensionPixelSize(R.styleable.EPPriceView_freeFontSize, dpToPx(12f))
        useZeroPrice = array.getBoolean(R.styleable.EPPriceView_useZeroPrice, false)
        discountFontSize = 1f * array.getDimensionPixelSize(R.styleable.EPPriceView_discountFontSize, dpToPx(12f))
        discountStyle = array.getInt(R.styleable.EPPriceView_discountStyle, 0)
        discountBgColor =
            array.getColor(R.styleable.EPPriceView_discountBgColor, discountBgColor)
        discountTextColor =
            array.getColor(R.styleable.EPPriceView_discountTextColor, discountTextColor)
        discountPrice = array.getInt(R.styleable.EPPriceView_discountPrice, 0).toLong()
        discountBgColorEnableInList = array.getBoolean(R.styleable.EPPriceView_discountBgColorEnableInList, false)
        baselineOffset = array.getDimensionPixelSize(R.styleable.EPPriceView_baselineOffset, baselineOffset)
        boldUnit = array.getBoolean(R.styleable.EPPriceView_boldUnit, boldUnit)
        array.recycle()
        // setPrice below resets this and sets it true only for a non-zero discount price.
        hasDiscount = !(originPrice != 0L && discountPrice == 0L)
        applyColors()
        // Runs the attribute prices through the same rules as runtime updates; setPrice does not
        // touch bgRect, so assigning that val afterwards is allowed.
        setPrice(originPrice, discountPrice)
        bgRect = RectF()
    }

    private fun applyColors() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30569).isSupported) {
            return
        }
        textPaint.color = originTextColor
        bgPaint.color = discountBgColor
    }

    /**
     * Clears all price state so a new setPrice call never keeps a discount from an earlier call.
     */
    private fun resetState() {
        isFree = false
        originPrice = 0L
        discountPrice = 0L
        hasDiscount = false
    }

    /**
     * Null and 0 both mean no discount. Example: setPrice(2000, 1500) gives isFree false and
     * hasDiscount true; setPrice(0, 1500) gives isFree true, so only the free case is drawn.
     */
    fun setPrice(newOriginPrice: Long, newDiscountPrice: Long? = null, newDiscountPrefix: String = "券后") {
        if (PatchProxy.proxy(arrayOf<Any?>(newOriginPrice, newDiscountPrice, newDiscountPrefix), this, changeQuickRedirect, false, 30566).isSupported) {
            return
        }
        resetState()
        discountPrefix = newDiscountPrefix
        // Depends only on the new original price; with useZeroPrice the zero is still stored and
        // drawn as a number.
        isFree = newOriginPrice == 0L
        if (newOriginPrice != 0L || useZeroPrice) {
            originPrice = newOriginPrice
        }
        if (newDiscountPrice != null && newDiscountPrice != 0L) {
            discountPrice = newDiscountPrice
            hasDiscount = true
        }
        // Width depends on the formatted text, so a new layout is needed; invalidate alone would
        // keep the old size.
        requestLayout()
        invalidate()
    }

    /**
     * Returns freeText only for a free price without useZeroPrice; otherwise 2050 hundredths
     * become "20.5".
     */
    private val originPriceNum: String
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30576)
            if (result.isSupported) {
                return result.result as String
            }
            if (isFree && !useZeroPrice) {
                return freeText
            }
            return formatPrice(originPrice.toDouble() / 100)
        }

    private val discountPriceNum: String
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30584)
            if (result.isSupported) {
                return result.result as String
            }
            // Formatted with the same rule, so 1500 becomes "15".
            return formatPrice(discountPrice.toDouble() / 100)
        }

    /**
     * Height is the full font box of the original price size plus vertical padding, truncated to
     * Int.
     */
    private val contentHeight: Int
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30581)
            if (result.isSupported) {
                return result.result as Int
            }
            textPaint.textSize = originPriceFontSize
            val fontMetrics = textPaint.fontMetrics
            return (paddingTop + paddingBottom + (fontMetrics.bottom - fontMetrics.top)).toInt()
        }

    private val contentWidth: Int
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30574)
            if (result.isSupported) {
                return result.result as Int
            }
            // Free comes first; an inline discount measures only the discount text because the
            // original price is not drawn there; otherwise the original number and unit are
            // measured, adding spacing and the background block when there is a discount.
            val width: Float = when {
                isFree -> {
                    if (!useZeroPrice) {
                        textPaint.textSize = freeFontSize
                        textPaint.typeface = Typeface.DEFAULT_BOLD
                        textPaint.measureText(freeText)
                    } else {
                       textPaint.textSize = originPriceFontSize
                        textPaint.typeface = DinTypefaces.DIN_PRO_BOLD
                        textPaint.measureText(originPriceNum) + run {
                            textPaint.textSize = originPriceUnitFontSize
                            textPaint.typeface = Typeface.DEFAULT_BOLD
                            textPaint.measureText(priceUnit)
                        }
                    }
                }
                hasDiscount && discountStyle == 0 -> {
                    measureDiscountTextWidth()
                }
                else -> {
                    textPaint.textSize = originPriceFontSize
                    textPaint.typeface = DinTypefaces.DIN_PRO_BOLD
                    var w = textPaint.measureText(originPriceNum) + run {
                        textPaint.textSize = originPriceUnitFontSize
                        textPaint.typeface = Typeface.DEFAULT_BOLD
                        textPaint.measureText(priceUnit)
                    }
                    if (hasDiscount) {
                        w += measureDiscountBlockWidth() + spacing
                    }
                    w
                }
            }
            // Horizontal padding is added once after the text widths, and the sum is truncated.
            return (width + paddingLeft + paddingRight).toInt()
        }

    /**
     * Relies on updateBgRect having set bgRect's top and bottom; a 24px tall rectangle with no
     * radius attribute gives 12, making round ends.
     */
    private fun getDiscountBgRadius(): Float {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30575)
        if (result.isSupported) {
            return result.result as Float
        }
        return if (discountBgRadius > 0) {
            discountBgRadius
        } else {
            bgRect.height() / 2f
        }
    }

    /**
     * Sums prefix, spacing, number and unit, the parts drawDiscountInline places, switching size
     * and typeface before each measure since widths depend on both.
     */
    private fun measureDiscountTextWidth(): Float {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30579)
        if (result.isSupported) {
            return result.result as Float
        }
        var width = 0f
        textPaint.textSize = discountFontSize
        textPaint.typeface = Typeface.DEFAULT_BOLD
        // prefix
        textPaint.textSize = discountPrefixFontSize
        width += textPaint.measureText(discountPrefix)
        width += spacing

        //  pricenum
        textPaint.typeface = DinTypefaces.DIN_PRO_BOLD
        textPaint.textSize = discountFontSize
        width += textPaint.measureText(discountPriceNum)

        // unit
        textPaint.typeface = Typeface.DEFAULT_BOLD
        textPaint.textSize = discountUnitFontSize
        width += textPaint.measureText(priceUnit)
        return width
    }

    /**
     * One radius of padding at each end, then prefix, number and unit, plus the two dp gaps
     * drawDiscountWithBg inserts after the prefix and after the number.
     */
    private fun measureDiscountBlockWidth(): Float {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30570)
        if (result.isSupported) {
            return result.result as Float
        }
        var width = 0f
        textPaint.textSize = discountFontSize
        textPaint.typeface = DinTypefaces.DIN_PRO_BOLD
        // Sets the rectangle height from the original price font first, so the default radius is
        // known before it is added.
        updateBgRect(originPriceFontSize)

        // With a 24px tall rectangle and no radius attribute this adds 24px.
        width += 2 * getDiscountBgRadius()
        textPaint.typeface = Typeface.DEFAULT_BOLD
        // prefix
        textPaint.textSize = discountPrefixFontSize
        width += textPaint.measureText(discountPrefix)

        // priceNum
        textPaint.typeface = DinTypefaces.DIN_PRO_BOLD
        textPaint.textSize = discountFontSize
        width += textPaint.measureText(discountPriceNum)

        // unit
        textPaint.typeface = Typeface.DEFAULT_BOLD
        textPaint.textSize = discountUnitFontSize
        width += textPaint.measureText(priceUnit)
        width += dpToPx(spacingDp) * 2

        return width
    }

    /**
     * A free price wins over any discount; with a discount, discountStyle values other than 0 or 1
     * draw nothing.
     */
    override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 30586).isSupported) {
            return
        }
        super.onDraw(canvas)
        canvas ?: return

        if (isFree) {
            // 免费
            drawFreePrice(canvas)
        } else if (!hasDiscount) {
            // 普通没有折扣价格
            drawOriginPrice(canvas)
        } else {
            if (discountStyle == 0) {
                // 文字样式
                drawDiscountInline(canvas)
            } else if (discountStyle == 1) {
                // 价格样式
                drawDiscountWithBg(canvas)
            }
        }
    }

    /**
     * Rounds half up: 2dp at density 2.75 gives 5.5 + 0.5 = 6px. A zero dp, tested by
     * compareFloat, returns 0 without reading display metrics.
     */
    private fun dpToPx(dp: Float): Int {
        val result = PatchProxy.proxy(arrayOf(dp), this, changeQuickRedirect, false, 30577)
        if (result.isSupported) {
            return result.result as Int
        }
        var px = 0
        if (context != null && compareFloat(0f, dp) != 0) {
            val density = context.resources.displayMetrics.density
            px = (dp * density + 0.5f).toInt()
        }
        return px
    }

    /**
     * Pattern "0.##" with FLOOR keeps at most two decimals, drops trailing zeros and cuts extra
     * digits downward; 20.0 gives "20", 20.5 gives "20.5". The separator follows the default
     * locale.
     */
    private fun formatPrice(price: Double): String {
        val result = PatchProxy.proxy(arrayOf(price), this, changeQuickRedirect, false, 30583)
        if (result.isSupported) {
            return result.result as String
        }
        val df = java.text.DecimalFormat("0.##")
        df.roundingMode = java.math.RoundingMode.FLOOR
        return df.format(price)
    }

    /**
     * Called from onDraw only when isFree; its two branches cover both useZeroPrice values.
     */
    private fun drawFreePrice(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 30578).isSupported) {
            return
        }
        //绘制文字免费
        val priceFontSize = if (isFree && !useZeroPrice) {
            freeFontSize
        } else {
            originPriceFontSize
        }
        textPaint.textSize = priceFontSize
        if (isFree && !useZeroPrice) {
            textPaint.typeface = Typeface.DEFAULT_BOLD
            // Centers the free label for its own size, shifted by baselineOffset, starting at the
            // left padding.
            textBaseline(priceFontSize, textPaint)
                .let { canvas.drawText(originPriceNum, paddingLeft.toFloat(), it + baselineOffset, textPaint) }
        } else if (isFree && useZeroPrice) {
            textPaint.typeface = DinTypefaces.DIN_PRO_BOLD
            // Draws "0" and the unit like any original price; drawOriginPrice sets its own
            // typeface and color.
            drawOriginPrice(canvas)
        }
    }

    /**
     * Centers a rectangle as tall as the font box of fontSize within measuredHeight, leaving left
     * and right untouched, then restores the paint size for the caller. A 24px box in a 40px view
     * gives top 8, bottom 32.
     */
    private fun updateBgRect(fontSize: Float) {
        if (PatchProxy.proxy(arrayOf(fontSize), this, changeQuickRedirect, false, 30585).isSupported) {
            return
        }
        val oldSize = textPaint.textSize
        textPaint.textSize = fontSize
        val fontMetrics = textPaint.fontMetrics
        bgRect.top = measuredHeight / 2f - (fontMetrics.bottom - fontMetrics.top) / 2f
        bgRect.bottom = measuredHeight / 2f + (fontMetrics.bottom - fontMetrics.top) / 2f
        textPaint.textSize = oldSize
    }

    /**
     * The original price is measured again with the sizes and typefaces used to draw it, so the
     * block starts one spacing after the unit.
     */
    private fun drawDiscountWithBg(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 30567).isSupported) {
            return
        }
        drawOriginPrice(canvas)
        var startX = paddingLeft.toFloat()
        textPaint.textSize = originPriceFontSize
        textPaint.typeface = DinTypefaces.DIN_PRO_BOLD
        startX += textPaint.measureText(originPriceNum)
        // price unit
        textPaint.textSize = originPriceUnitFontSize
        textPaint.typeface = Typeface.DEFAULT_BOLD
        startX += textPaint.measureText(priceUnit)
        // spacing
        startX += spacing

        bgRect.left = startX
        // measureDiscountBlockWidth also sets bgRect's top and bottom, so the rectangle is
        // complete before drawRoundRect.
        bgRect.right = bgRect.left + measureDiscountBlockWidth()

        canvas.drawRoundRect(bgRect, getDiscountBgRadius(), getDiscountBgRadius(), bgPaint)
        // prefix text
        startX = bgRect.left + getDiscountBgRadius()
        textPaint.run {
            textSize = discountUnitFontSize
            typeface = Typeface.DEFAULT
            color = discountTextColor
        }
        // Prefix and unit share this baseline, centered for the unit size; the number gets its own
        // centered baseline plus baselineOffset.
        val baseline = textBaseline(discountUnitFontSize, textPaint)
        textPaint.textSize = discountPrefixFontSize
        canvas.drawText(discountPrefix, startX, baseline, textPaint)
        // numPrice
        startX += textPaint.measureText(discountPrefix)
        // Each dp gap here matches one of the two dpToPx(spacingDp) terms in
        // measureDiscountBlockWidth.
        startX += dpToPx(spacingDp)
        textPaint.run {
            textSize = discountFontSize
            typeface = DinTypefaces.DIN_PRO_BOLD
        }
        textBaseline(discountFontSize, textPaint)
            .let {
                textPaint.color = discountTextColor
                canvas.drawText(discountPriceNum, startX, it + baselineOffset, textPaint)
            }
        // priceUnit
        startX += textPaint.measureText(discountPriceNum)
        startX += dpToPx(spacingDp)
        textPaint.run {
            textSize = discountUnitFontSize
            typeface = Typeface.DEFAULT

        }
        canvas.drawText(priceUnit, startX, baseline, textPaint)
    }

    /**
     * All three parts share one baseline centered for the original price size; only the number is
     * moved by baselineOffset.
     */
    private fun drawDiscountInline(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 30587).isSupported) {
            return
        }
        // 画折扣背景
        if (discountBgColorEnableInList) {
            updateBgRect(originPriceFontSize)
            bgPaint.color = discountBgColor
            // The background covers the whole measured view; with no radius attribute the corners
            // become half the view height.
            bgRect.top = 0f
            bgRect.bottom = measuredHeight * 1f
            bgRect.left = 0f
            bgRect.right = measuredWidth * 1f
            canvas.drawRoundRect(bgRect, getDiscountBgRadius(), getDiscountBgRadius(), bgPaint)
        }
        // 从最左面开始画
        var startX = 1f * paddingLeft
        val baselseDiscountLabel = textBaseline(originPriceFontSize, textPaint)
        // 画前缀
        textPaint.textSize = discountPrefixFontSize
        textPaint.typeface = Typeface.DEFAULT
        canvas.drawText(discountPrefix, startX, baselseDiscountLabel, textPaint)
        // 画折扣价格数字
        startX += textPaint.measureText(discountPrefix)
        textPaint.textSize = discountFontSize
        textPaint.typeface = DinTypefaces.DIN_PRO_BOLD
        // Only prefix and number are separated; the unit follows the number directly.
        startX += spacing //前缀和价格的间距
        canvas.drawText(discountPriceNum, startX, baselseDiscountLabel + baselineOffset, textPaint)
        // 画单位
        startX += textPaint.measureText(discountPriceNum)
        textPaint.textSize = discountUnitFontSize
        textPaint.typeface = if (boldUnit) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        canvas.drawText(priceUnit, startX, baselseDiscountLabel, textPaint)
    }

    /**
     * Used alone, for a zero price with useZeroPrice, and as the first part of the background
     * layout; it always starts at the left padding.
     */
    private fun drawOriginPrice(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 30580).isSupported) {
            return
        }
        canvas.save()
        // textBaseline sets the paint size itself, so this can run before the size below is
        // assigned.
        val baseline = textBaseline(originPriceFontSize, textPaint)

        var startX = 1f * paddingLeft
        textPaint.run {
            textSize = originPriceFontSize
            typeface = DinTypefaces.DIN_PRO_BOLD
            color = originTextColor
        }
        // Only the number is shifted by baselineOffset; the unit stays on the centered baseline.
        canvas.drawText(originPriceNum, startX, baseline + baselineOffset, textPaint)

        startX += textPaint.measureText(originPriceNum)
        textPaint.run {
            textSize = originPriceUnitFontSize
            typeface = if (boldUnit) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        canvas.drawText(priceUnit, startX, baseline, textPaint)
        canvas.restore()
    }

    /**
     * Centers the font box vertically: measuredHeight/2 minus (top + bottom)/2. Example: top -20,
     * bottom 5, height 30 gives 12.5 - 5 + 15 = 22.5. The paint's text size is left at fontSize.
     */
    private fun textBaseline(fontSize: Float, paint: Paint): Float {
        val result = PatchProxy.proxy(arrayOf(fontSize, paint), this, changeQuickRedirect, false, 30571)
        if (result.isSupported) {
            return result.result as Float
        }
        paint.textSize = fontSize
        val fontMetrics = paint.fontMetrics
        val halfFontHeight = (fontMetrics.bottom - fontMetrics.top) / 2
        return halfFontHeight - fontMetrics.bottom + (measuredHeight / 2f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 30572).isSupported) {
            return
        }
        // Its result is replaced right after, so no measure spec changes the final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 重新设置 wrap_content 的逻辑，去除掉 view 本身的高度，以 contentheight 为准
        setMeasuredDimension(contentWidth, contentHeight)
    }

    /**
     * Scales by one million and rounds, so values closer than about half a millionth compare
     * equal; beyond roughly ±2147, roundToInt clamps both to Int bounds and they also compare
     * equal.
     */
    private fun compareFloat(a: Float, b: Float): Int {
        val result = PatchProxy.proxy(arrayOf(a, b), this, changeQuickRedirect, false, 30573)
        if (result.isSupported) {
            return result.result as Int
        }
        val aInt: Int = (a * 1000000).roundToInt()
        val bInt: Int = (b * 1000000).roundToInt()
        if (aInt > bInt) {
            return 1
        }
        return if (aInt < bInt) {
            -1
        } else {
            0
        }
    }
}
