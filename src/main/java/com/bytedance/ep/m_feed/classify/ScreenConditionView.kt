/*
 * Lays out a row holding a label and an icon, styled from the ScreenConditionTextView attributes.
 * The text colour and image switch between a normal pair and a selected pair. The constructor
 * copies every attribute into public fields and only then builds the two children from those
 * fields. Changing a field afterwards therefore does not restyle existing children, apart from
 * what setSelectedState reads again.
 */
package com.bytedance.ep.m_feed.classify

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.m_feed.FeedResIds

class ScreenConditionView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    var textSize: Float = 14f
    var normalColor: Int = 0xffffff
    var selectColor: Int = 0xffffff
    var text: String? = null
    var padding: Float = 0f
    var normalDrawable: Int = 0
    var selectDrawable: Int = 0
    var drawableSize: Float = 0f
    var textView: TextView? = null
    var imageView: ImageView? = null


    init {
        // The TypedArray is recycled right after this block, so every value must be copied into a
        // field inside it.
        context.obtainStyledAttributes(attributeSet, FeedResIds.Styleable.ScreenConditionTextView).apply {
            text = getString(FeedResIds.Styleable.ScreenConditionTextView_text)
            // getDimension returns pixels, which matches the COMPLEX_UNIT_PX used in initViews;
            // the 14f fallback is likewise in pixels.
            textSize = getDimension(FeedResIds.Styleable.ScreenConditionTextView_textSize, 14f)
            padding = getDimension(FeedResIds.Styleable.ScreenConditionTextView_padding, 0f)
            normalColor = getColor(FeedResIds.Styleable.ScreenConditionTextView_normalColor, 0xffffff)
            selectColor = getColor(FeedResIds.Styleable.ScreenConditionTextView_selectColor, 0xffffff)
            normalDrawable = getResourceId(FeedResIds.Styleable.ScreenConditionTextView_normalDrawable, 0)
            selectDrawable = getResourceId(FeedResIds.Styleable.ScreenConditionTextView_selectDrawable, 0)
            // Without the attribute the icon is 12 pixels square, because this fallback replaces
            // the field's initial 0f.
            drawableSize = getDimension(FeedResIds.Styleable.ScreenConditionTextView_drawableSize, 12f)
        }.recycle()

        // This call must come after attribute reading, because initViews takes text, sizes,
        // colours and drawables from the fields.
        initViews(context)
    }

    fun setScreenConditionText(text: String) {
        textView?.text = text
    }


    /**
     * Colours and drawables are read from the fields on every call, so reassigning them takes
     * effect at the next call.
     */
    fun setSelectedState(selected: Boolean) {
        if (selected) {
            textView?.setTextColor(selectColor)
            imageView?.setImageResource(selectDrawable)
        } else {
            textView?.setTextColor(normalColor)
            imageView?.setImageResource(normalDrawable)
        }
    }

    private fun initViews(context: Context) {
        getLayoutParams()

        gravity = Gravity.CENTER_VERTICAL
        val textLabel = TextView(context).apply {
            text = this@ScreenConditionView.text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@ScreenConditionView.textSize)
            setTextColor(normalColor)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Padding becomes the gap between label and icon, truncated to whole pixels; for
            // example, 8.6f gives 8.
            layoutParams.rightMargin = padding.toInt()
            this.layoutParams = layoutParams
        }
        textView = textLabel
        val image = ImageView(context).apply {
            setImageResource(normalDrawable)
            val layoutParams =
                LinearLayout.LayoutParams(drawableSize.toInt(), drawableSize.toInt())
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            this.layoutParams = layoutParams
        }
        imageView = image
        // The order of the add calls places the label before the icon in this horizontal layout.
        addView(textLabel)
        addView(image)
    }
}
