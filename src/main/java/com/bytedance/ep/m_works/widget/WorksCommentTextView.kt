/*
 * Wraps a ClickExpandTextView in a FrameLayout and draws separate bold expand and collapse buttons
 * over its bottom-right corner. After each measure pass the view reads which of the two inserted
 * flags the text view reports and shows the matching button, hiding the other or both. On layout
 * both buttons are placed at the right edge with their bottoms on the height that matches that
 * state. Clicking the expand button calls expand(true) and the collapse button calls collapse() on
 * the text view. Button colour and size come from the WorksCommentTextView styleable attributes.
 */
package com.bytedance.ep.m_works.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.ep.m_works.R
import com.bytedance.ep.uikit.widget.ClickExpandTextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class WorksCommentTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created with the same attrs and defStyleAttr as this view, so attributes set in XML also
     * reach the text view; it fills the whole frame.
     */
    private val expandTextView: ClickExpandTextView = ClickExpandTextView(context, attrs, defStyleAttr)
    private val expandButton: TextView
    private val collapseButton: TextView

    /**
     * Buttons are shown and hidden through alpha and clickability rather than visibility, so the
     * FrameLayout still measures them and onLayout has their sizes; a non-clickable button does
     * not react to taps.
     */
    private fun showView(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 24076).isSupported) {
            return
        }
        view.alpha = 1.0f
        view.isClickable = true
    }

    private fun hideView(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 24077).isSupported) {
            return
        }
        view.alpha = 0.0f
        view.isClickable = false
    }

    fun setText(text: String) {
        if (PatchProxy.proxy(arrayOf(text), this, changeQuickRedirect, false, 24075).isSupported) {
            return
        }
        // Only sets the text; which button shows is decided later, in onMeasure.
        expandTextView.text = text
    }

    fun setLineLimits(minLines: Int, maxLines: Int) {
        if (PatchProxy.proxy(arrayOf(java.lang.Integer.valueOf(minLines), java.lang.Integer.valueOf(maxLines)), this, changeQuickRedirect, false, 24070).isSupported) {
            return
        }
        expandTextView.setLineLimits(minLines, maxLines)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf(java.lang.Integer.valueOf(widthMeasureSpec), java.lang.Integer.valueOf(heightMeasureSpec)), this, changeQuickRedirect, false, 24072).isSupported) {
            return
        }
        // Measured first so the flags are read after the text view has been measured for this
        // pass; the expand flag is checked first, and when neither flag is set both buttons hide.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        when {
            expandTextView.isExpandTextInserted -> {
                showView(expandButton)
                hideView(collapseButton)
            }
            expandTextView.isCollapseTextInserted -> {
                showView(collapseButton)
                hideView(expandButton)
            }
            else -> {
                hideView(collapseButton)
                hideView(expandButton)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(if (changed) 1.toByte() else 0.toByte(), java.lang.Integer.valueOf(left), java.lang.Integer.valueOf(top), java.lang.Integer.valueOf(right), java.lang.Integer.valueOf(bottom)), this, changeQuickRedirect, false, 24073).isSupported) {
            return
        }
        super.onLayout(changed, left, top, right, bottom)
        // Both buttons share one bottom line at the text's current height; e.g. with reduceHeight
        // 120 and a 40 px tall button, the expand button spans top 80 to bottom 120 at the right
        // edge.
        val bottomLine = when {
            expandTextView.isExpandTextInserted -> expandTextView.reduceHeight
            expandTextView.isCollapseTextInserted -> expandTextView.expandedHeight
            else -> expandTextView.measuredHeight
        }
        // Placing the buttons by hand overrides where super.onLayout put them from their
        // BOTTOM|END gravity.
        expandButton.layout(
            measuredWidth - expandButton.measuredWidth,
            bottomLine - expandButton.measuredHeight,
            measuredWidth,
            bottomLine
        )
        collapseButton.layout(
            measuredWidth - collapseButton.measuredWidth,
            bottomLine - collapseButton.measuredHeight,
            measuredWidth,
            bottomLine
        )
    }

    companion object {

        // Hot-fix redirect hook, set by patches at runtime
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        expandTextView.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        expandTextView.isEnabled = false
        expandButton = TextView(context).apply {
            layoutParams =
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        gravity = Gravity.BOTTOM or Gravity.END
                    }
            typeface = Typeface.DEFAULT_BOLD
            text = "展开"
            setOnClickListener {
                // The click hook check passes a null target with this view and the clicked button
                // as arguments; the collapse button below does the same.
                if (PatchProxy.proxy(arrayOf(this@WorksCommentTextView, it), null, changeQuickRedirect, true, 24074).isSupported) {
                    return@setOnClickListener
                }
                expandTextView.expand(true)
            }
        }
        collapseButton = TextView(context).apply {
            layoutParams =
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        gravity = Gravity.BOTTOM or Gravity.END
                    }
            typeface = Typeface.DEFAULT_BOLD
            text = "折叠"
            setOnClickListener {
                if (PatchProxy.proxy(arrayOf(this@WorksCommentTextView, it), null, changeQuickRedirect, true, 24071).isSupported) {
                    return@setOnClickListener
                }
                expandTextView.collapse()
            }
        }
        // Added after the text view so the buttons draw above it and receive touches first where
        // they overlap.
        addView(expandTextView)
        addView(expandButton)
        addView(collapseButton)

        // Text colour falls back to the works_comment__secondary__text colour and size to 12 px,
        // since getDimensionPixelSize takes its default in pixels; recycle runs once both values
        // are held in locals.
        context.obtainStyledAttributes(attrs, R.styleable.WorksCommentTextView).apply {
            val textColor =
                getColor(
                    R.styleable.WorksCommentTextView_textColor,
                    ContextCompat.getColor(
                        context,
                        com.bytedance.ep.m_works.R.color.works_comment__secondary__text
                    )
                )
            val textSize =
                getDimensionPixelSize(R.styleable.WorksCommentTextView_textSize, 12)
            recycle()
            // Sizes are applied in pixels because textSize is already a pixel value; the same
            // value becomes left padding, so a 36 px size gives a 36 px gap before each button's
            // text.
            expandButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            collapseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            expandButton.setTextColor(textColor)
            collapseButton.setTextColor(textColor)
            expandButton.setPadding(textSize, 0, 0, 0)
            collapseButton.setPadding(textSize, 0, 0, 0)
        }

        // The text view's own expand colour comes from a separate colour resource, not from the
        // button colour read above.
        expandTextView.setExpandColor(
            ContextCompat.getColor(
                context,
                com.bytedance.ep.m_works.R.color.works_comic__praise_font
            )
        )
    }
}
