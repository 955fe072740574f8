/*
 * Draws a horizontal bar of square cells of equal size, one per string in ratings, with each label
 * centred in its cell and the selected cell filled instead of outlined. onMeasure derives the
 * height from the width so the cells stay square, and onSizeChanged turns the height into itemSize
 * and rebuilds the rounded end-cap paths. onDraw paints the cells and then the labels from the
 * same left offset of lineWidth / 2 plus padding. getIndexAt and getItemCenterX use that same
 * layout to map a touch x to a cell, which also selects it, or to find a cell's centre.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TextRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Stroke width of the outlines; half of it is added as an inset on the left and top, so the
     * stroke centred on the first cell's edge stays inside the view.
     */
    var lineWidth: Float = 0.0f
        private set
    private val outlinePaint: Paint
    private val fillPaint: Paint
    private val textPaint: Paint
    private val selectedTextPaint: Paint
    private val rectBounds: RectF
    private val startCapPath: Path
    private val endCapPath: Path
    private var cornerRadius: Float
    /**
     * Side of one square cell in pixels, set in onSizeChanged; it is 0 until the view has a size.
     */
    var itemSize: Float = 0.0f
        private set
    /**
     * Null until something selects a cell; while null, every cell and label uses the unselected
     * paints.
     */
    var selectedIndex: Int? = null
        private set
    private var ratings: List<String> = emptyList()

    fun setSelectedIndex(index: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(index),
                this,
                changeQuickRedirect,
                false,
                678
            ).isSupported
        ) {
            return
        }
        val oldSelectedIndex = selectedIndex
        selectedIndex = index
        // Redraws only when the index changes; the first selection always redraws.
        if (oldSelectedIndex == null || index != oldSelectedIndex) {
            invalidate()
        }
    }

    fun setRatings(rating: List<String>) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(rating),
                this,
                changeQuickRedirect, false, 682
            ).isSupported
        ) {
            return
        }
        // Layout is requested as well, since the unspecified-width measure and the square-cell
        // height both depend on the number of ratings.
        ratings = rating
        invalidate()
        requestLayout()
    }

    fun getIndexAt(x: Float, y: Float): Int {
        val patchRedirectResult = PatchProxy.proxy(
            arrayOf<Any?>(
                x,
                y
            ), this, changeQuickRedirect, false, 675
        )
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as Int
        }
        // Before the first size change itemSize is 0, and returning 0 here avoids dividing by it.
        if (itemSize <= 0.0f) {
            return 0
        }
        // Removes the left inset, divides by the cell size, then clamps to the list's range and
        // selects the result as a side effect. For example, x = 250, lineWidth 2, paddingLeft 10
        // and itemSize 100 give (250 - 1 - 10) / 100 = 2.39, which is cell 2.
        val rawIndex = ((x - lineWidth / 2 - paddingLeft) / itemSize).toInt()
        return Math.min(
            Math.max(rawIndex, 0),
            ratings.size - 1
        ).also { setSelectedIndex(it) }
    }

    fun getItemCenterX(i: Int): Float {
        val patchRedirectResult = PatchProxy.proxy(
            arrayOf<Any?>(i), this, changeQuickRedirect, false, 683
        )
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as Float
        }
        // Uses the same offset as drawLabels: with lineWidth 2, paddingLeft 10 and itemSize 100,
        // cell 0 is centred at 1 + 0 + 50 + 10 = 61.
        return lineWidth / 2 + i.toFloat() * itemSize + itemSize / 2 + paddingLeft.toFloat()
    }

    public override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 681).isSupported) {
            return
        }
        super.onDraw(canvas)
        if (canvas == null) {
            return
        }
        canvas.save()
        drawBars(canvas)
        drawLabels(canvas)
        canvas.restore()
    }

    private fun drawLabels(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 676).isSupported) {
            return
        }
        canvas.save()
        canvas.translate(lineWidth / 2 + paddingLeft, lineWidth / 2 + paddingTop)
        val fontMetrics = textPaint.fontMetrics
        // Baseline that centres the text vertically in a cell: half of the free height sits above
        // the text box, then the baseline moves down by the ascent, which is negative.
        val baseline =
            (itemSize - (fontMetrics.descent - fontMetrics.ascent)) / 2 - fontMetrics.ascent
        // Starts half a cell to the left, so the translate at the top of each loop leaves the
        // origin at the centre of cell i; the paints use Align.CENTER, so x = 0 is the label's
        // centre.
        canvas.translate(-itemSize / 2, 0f)
        var i = 0
        val last = ratings.size - 1
        if (0 <= last) {
            while (true) {
                canvas.translate(
                    itemSize,
                    0.0f
                )
                canvas.drawText(
                    ratings[i],
                    0.0f,
                    baseline,
                    if (selectedIndex == null || i != selectedIndex) textPaint else selectedTextPaint
                )
                if (i == last) {
                    break
                }
                i++
            }
        }
        canvas.restore()
    }

    private fun drawBars(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 679).isSupported) {
            return
        }
        val ratingCount = ratings.size
        canvas.save()
        canvas.translate(lineWidth / 2 + paddingLeft, lineWidth / 2 + paddingTop)
        // Cell 0 is the left cap with rounded left corners, cells 1 to last - 1 are plain
        // rectangles, and the last cell is the right cap; each is filled when selected.
        val leftPath: Path = startCapPath
        canvas.drawPath(
            leftPath,
            if (selectedIndex == null || selectedIndex != 0) outlinePaint else fillPaint
        )
        canvas.translate(
            itemSize,
            0.0f
        )
        val last = ratingCount - 1
        // Middle cells exist only with three or more ratings; for five ratings last is 4, and the
        // loop draws cells 1, 2 and 3, stopping when i + 1 reaches last.
        if (1 < last) {
            var i = 1
            while (true) {
                canvas.drawRect(
                    rectBounds,
                    if (selectedIndex == null || selectedIndex != i) outlinePaint else fillPaint
                )
                canvas.translate(
                    itemSize,
                    0.0f
                )
                if (i + 1 >= last) {
                    break
                }
                i++
            }
        }
        val rightPath: Path = endCapPath
        canvas.drawPath(
            rightPath,
            if (selectedIndex == null || selectedIndex != last) outlinePaint else fillPaint
        )
        canvas.restore()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    widthMeasureSpec,
                    heightMeasureSpec
                ), this, changeQuickRedirect, false, 677
            ).isSupported
        ) {
            return
        }
        val desiredSize: Int
        val ratingCount = ratings.size
        // AT_MOST takes all the width offered, UNSPECIFIED asks for 48 dp per rating plus stroke
        // and padding, and EXACTLY or any other mode uses the given size.
        desiredSize = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> MeasureSpec.getSize(widthMeasureSpec)
            MeasureSpec.UNSPECIFIED -> {
                (ResourceUtils.dpToPxInt(48) * ratingCount + lineWidth + paddingLeft + paddingRight).toInt()
            }

            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(widthMeasureSpec)
            }

            else -> {
                MeasureSpec.getSize(widthMeasureSpec)
            }
        }
        var desiredHeight: Float = paddingTop.toFloat()
        if (ratingCount != 0) {
            // The height makes each cell square: the width left after stroke and padding is split
            // evenly across the ratings. For example, width 500, lineWidth 2, no padding and five
            // ratings give 2 + 498 / 5 = 101.6, truncated to 101.
            desiredHeight += lineWidth + (desiredSize - lineWidth - paddingLeft - paddingRight) / ratingCount
        }

        desiredHeight += paddingBottom

        setMeasuredDimension(
            View.resolveSize(
                desiredSize,
                widthMeasureSpec
            ), View.resolveSize(
                desiredHeight.toInt(),
                heightMeasureSpec
            )
        )
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.proxy(
                arrayOf(w, h, oldw, oldh),
                this,
                changeQuickRedirect,
                false,
                680
            ).isSupported
        ) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        // The cell side is the height minus stroke and vertical padding, floored at 0; with the
        // 101 px example above and no padding, itemSize is 99.
        val wh = Math.max(h - lineWidth - paddingTop - paddingBottom, 0.0f)
        itemSize = wh
        rectBounds.set(0.0f, 0.0f, wh, wh)
        // The paths are rewound before new shapes are added, so a resize replaces the old outlines
        // instead of stacking on them.
        startCapPath.rewind()
        endCapPath.rewind()
        val startCapPath: Path = startCapPath
        val rectF: RectF = rectBounds
        val f = cornerRadius
        // Radius pairs run top-left, top-right, bottom-right, bottom-left, so the start cap rounds
        // only its left corners and the end cap below only its right corners.
        startCapPath.addRoundRect(
            rectF,
            floatArrayOf(f, f, 0.0f, 0.0f, 0.0f, 0.0f, f, f),
            Path.Direction.CW
        )
        val endCapPath: Path = endCapPath
        val rectF2: RectF = rectBounds
        val f2 = cornerRadius
        endCapPath.addRoundRect(
            rectF2,
            floatArrayOf(0.0f, 0.0f, f2, f2, f2, f2, 0.0f, 0.0f),
            Path.Direction.CW
        )
    }

    init {
        val paint = Paint()
        paint.color = -16776961
        paint.style = Paint.Style.STROKE
        // lineWidth is still 0 here; both stroke widths are set again at the end of init once the
        // attribute has been read.
        paint.strokeWidth = lineWidth
        paint.isAntiAlias = true
        outlinePaint = paint
        val paint2 = Paint()
        paint2.color = -16776961
        paint2.style = Paint.Style.FILL_AND_STROKE
        paint2.strokeWidth = lineWidth
        paint2.isAntiAlias = true
        fillPaint = paint2
        val paint3 = Paint()
        paint3.color = -16777216
        // This 24 dp size, like the one for the selected paint, is replaced at the end of init by
        // the textSize attribute, whose default is 12 dp.
        paint3.textSize = ResourceUtils.dpToPxInt(24).toFloat()
        paint3.textAlign = Paint.Align.CENTER
        textPaint = paint3
        val paint4 = Paint()
        paint4.color = -1
        paint4.textSize = ResourceUtils.dpToPxInt(24).toFloat()
        paint4.textAlign = Paint.Align.CENTER
        selectedTextPaint = paint4
        // itemSize is 0 at this point; onSizeChanged resizes this rect once the view has a size.
        rectBounds = RectF(0.0f, 0.0f, itemSize, itemSize)
        startCapPath = Path()
        endCapPath = Path()
        // Attribute values override the colours set on the paints above; each default applies only
        // when its attribute is missing.
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, AppResources.Styleable.TextRatingBar)
        textPaint.color = obtainStyledAttributes.getColor(AppResources.Styleable.TextRatingBar_textColor, -16777216)
        selectedTextPaint.color =
            obtainStyledAttributes.getColor(AppResources.Styleable.TextRatingBar_textSelectedColor, -1)
        outlinePaint.color = obtainStyledAttributes.getColor(AppResources.Styleable.TextRatingBar_lineColor, -16777216)
        fillPaint.color = obtainStyledAttributes.getColor(AppResources.Styleable.TextRatingBar_lineFillColor, -16776961)
        cornerRadius =
            obtainStyledAttributes.getDimension(
                AppResources.Styleable.TextRatingBar_radius,
                ResourceUtils.dpToPxInt(2).toFloat()
            )
        lineWidth =
            obtainStyledAttributes.getDimension(
                AppResources.Styleable.TextRatingBar_lineWidth,
                ResourceUtils.dpToPxInt(1).toFloat()
            )
        val textSize = obtainStyledAttributes.getDimension(
            AppResources.Styleable.TextRatingBar_textSize,
            ResourceUtils.dpToPxInt(12).toFloat()
        )
        paddingRight
        obtainStyledAttributes.recycle()
        outlinePaint.strokeWidth = lineWidth
        fillPaint.strokeWidth = lineWidth
        textPaint.textSize = textSize
        selectedTextPaint.textSize = textSize
    }
}
