/*
 * A TextView whose background is a GradientDrawable built from XML attributes: a solid or gradient
 * fill, a shape type, uniform or per-corner radii and an optional stroke. The constructor reads
 * every attribute into fields once. onMeasure then rebuilds the background on each measure pass
 * through updateBackground, which reuses one lazily created drawable. Changes to the public
 * colour, radius and orientation fields therefore show up at the next measure, not immediately.
 */
package com.bytedance.ep.uikit.widget.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.ep.uikit.ResourceIds
import kotlin.LazyThreadSafetyMode

open class ShapeTextView : AppCompatTextView {
    /**
     * Mapped straight onto GradientDrawable's shape constants: 0 rectangle, 1 oval, 2 line, 3
     * ring; any other value leaves the drawable's shape as it was.
     */
    private var shapeType: Int = 0

    var fillColor = 0

    var cornerRadius = 0

    var topLeftRadius = 0

    var topRightRadius = 0

    var bottomLeftRadius = 0

    var bottomRightRadius = 0

    /**
     * Used only when a gradient is set. Values 0 to 7 start at TOP_BOTTOM and turn the gradient
     * direction clockwise in 45-degree steps; other values keep the drawable's current
     * orientation.
     */
    var orientation = 0

    private var strokeColor = 0
    private var strokeWidth = 0
    private var startColor = 0
    private var centerColor = 0
    private var endColor = 0
    /**
     * True when startColor or endColor was given in XML; the fill then comes from the colour array
     * instead of fillColor.
     */
    private var hasGradient = false
    private var hasCenterColor = false

    // Bit flags of the rounded corners: 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left; -1 means all
    private var cornerFlags = -1

    /**
     * Created on the first background update and reused afterwards, so state set earlier, such as
     * a stroke, stays on the drawable.
     */
    private val gradientDrawable: GradientDrawable by lazy(LazyThreadSafetyMode.NONE) {
        GradientDrawable()
    }

    private fun isFlagSet(flags: Int, flag: Int): Boolean {
        // The infix or binds tighter than ==, so this is true when flag's bit is already in flags;
        // with -1 every bit is set, so every corner qualifies.
        return flags or flag == flags
    }

    // A non-zero cornerRadius overrides the per-corner radii
    private fun getRadiusByCorner(corner: Int): Int {
        var radius = cornerRadius
        if (radius == 0) {
            // Corner ids match cornerFlags bits, so 4 selects bottom-right and 8 selects
            // bottom-left.
            radius = when (corner) {
                1 -> topLeftRadius
                2 -> topRightRadius
                8 -> bottomLeftRadius
                4 -> bottomRightRadius
                else -> 0
            }
        }
        return radius
    }

    @Suppress("MagicNumber")
    private fun getCornerRadiusByPosition(): FloatArray {
        // Follows GradientDrawable.setCornerRadii: x/y pairs for top-left, top-right,
        // bottom-right, bottom-left. Example: cornerFlags 5 (1 or 4), cornerRadius 0,
        // topLeftRadius 8 and bottomRightRadius 12 give [8,8,0,0,12,12,0,0]; corners that are not
        // flagged stay 0.
        val cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        if (isFlagSet(cornerFlags, 1)) {
            getRadiusByCorner(1).toFloat().also { r ->
                cornerRadii[0] = r
                cornerRadii[1] = r
            }
        }
        if (isFlagSet(cornerFlags, 2)) {
            getRadiusByCorner(2).toFloat().also { r ->
                cornerRadii[2] = r
                cornerRadii[3] = r
            }
        }
        if (isFlagSet(cornerFlags, 4)) {
            getRadiusByCorner(4).toFloat().also { r ->
                cornerRadii[4] = r
                cornerRadii[5] = r
            }
        }
        if (isFlagSet(cornerFlags, 8)) {
            getRadiusByCorner(8).toFloat().also { r ->
                cornerRadii[6] = r
                cornerRadii[7] = r
            }
        }
        return cornerRadii
    }

    private fun updateBackground() {
        val radii = getCornerRadiusByPosition()
        // fillColor is used only without a gradient; with a gradient, any end colour missing from
        // XML falls back to the -1 default read in the constructor.
        gradientDrawable.also { gd ->
            if (!hasGradient) {
                gd.setColor(fillColor)
            } else {
                // The centre colour is included only if it was set in XML, giving a three-stop
                // gradient.
                gd.colors = if (hasCenterColor) {
                    intArrayOf(startColor, centerColor, endColor)
                } else {
                    intArrayOf(startColor, endColor)
                }
                when (orientation) {
                    0 -> gd.orientation =
                        GradientDrawable.Orientation.TOP_BOTTOM

                    1 -> gd.orientation =
                        GradientDrawable.Orientation.TR_BL

                    2 -> gd.orientation =
                        GradientDrawable.Orientation.RIGHT_LEFT

                    3 -> gd.orientation =
                        GradientDrawable.Orientation.BR_TL

                    4 -> gd.orientation =
                        GradientDrawable.Orientation.BOTTOM_TOP

                    5 -> gd.orientation =
                        GradientDrawable.Orientation.BL_TR

                    6 -> gd.orientation =
                        GradientDrawable.Orientation.LEFT_RIGHT

                    7 -> gd.orientation =
                        GradientDrawable.Orientation.TL_BR

                    else -> Unit
                }
            }
            when (shapeType) {
                0 -> gd.shape = 0

                1 -> gd.shape = 1

                2 -> gd.shape = 2

                3 -> gd.shape = 3
            }
            // With the default flags -1, the uniform cornerRadius applies and the per-corner radii
            // are ignored, even when cornerRadius is 0; any explicit flags use the array built
            // above.
            if (cornerFlags == -1) {
                gd.cornerRadius = cornerRadius.toFloat()
            } else {
                gd.cornerRadii = radii
            }
            // A zero strokeColor sets no stroke here; strokeWidth defaults to 0 when the attribute
            // is absent.
            if (strokeColor != 0) {
                gd.setStroke(
                    strokeWidth,
                    strokeColor
                )
            }
            setBackground(gradientDrawable)
        }
    }

    /**
     * Measures first, then rebuilds the background, so field changes made since the last pass take
     * effect; setBackground is called on every measure.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateBackground()
    }

    /**
     * Delegates with defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Attributes are read only here; recycle at the end releases the TypedArray, so no read
        // may follow it.
        context.obtainStyledAttributes(attrs, ResourceIds.styleable.ShapeTextView)
            .also { typedArray ->
                shapeType = typedArray.getInt(ResourceIds.styleable.ShapeTextView_shapeType, 0)
                fillColor = typedArray.getColor(ResourceIds.styleable.ShapeTextView_fillColor, -1)
                strokeColor = typedArray.getColor(ResourceIds.styleable.ShapeTextView_strokeColor, 0)
                strokeWidth = typedArray.getDimensionPixelSize(ResourceIds.styleable.ShapeTextView_strokeWidth, 0)
                cornerRadius = typedArray.getDimensionPixelSize(ResourceIds.styleable.ShapeTextView_cornerRadius, 0)
                topLeftRadius = typedArray.getDimensionPixelSize(ResourceIds.styleable.ShapeTextView_topLeftRadius, 0)
                topRightRadius = typedArray.getDimensionPixelSize(ResourceIds.styleable.ShapeTextView_topRightRadius, 0)
                bottomRightRadius = typedArray.getDimensionPixelSize(ResourceIds.styleable.ShapeTextView_bottomRightRadius, 0)
                bottomLeftRadius = typedArray.getDimensionPixelSize(ResourceIds.styleable.ShapeTextView_bottomLeftRadius, 0)
                cornerFlags = typedArray.getInt(ResourceIds.styleable.ShapeTextView_cornerPosition, -1)
                startColor = typedArray.getColor(ResourceIds.styleable.ShapeTextView_startColor, -1)
                centerColor = typedArray.getColor(ResourceIds.styleable.ShapeTextView_centerColor, -1)
                endColor = typedArray.getColor(ResourceIds.styleable.ShapeTextView_endColor, -1)
                // Either end colour alone turns the gradient on; the missing end then uses the -1
                // default.
                hasGradient = typedArray.hasValue(ResourceIds.styleable.ShapeTextView_startColor) ||
                    typedArray.hasValue(ResourceIds.styleable.ShapeTextView_endColor)
                hasCenterColor = typedArray.hasValue(ResourceIds.styleable.ShapeTextView_centerColor)
                orientation = typedArray.getColor(ResourceIds.styleable.ShapeTextView_orientation, 0)
                typedArray.recycle()
            }
    }
}
