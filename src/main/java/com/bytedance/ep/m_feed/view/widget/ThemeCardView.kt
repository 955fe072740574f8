/*
 * Inflates a card layout and fills its title, subtitle, icon and background from XML attributes
 * through the same public setters that code can call. Each setter skips null, so an unset
 * attribute or a null argument keeps whatever the inflated layout already shows.
 */
package com.bytedance.ep.m_feed.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_feed.FeedResIds.FeedIds
import com.bytedance.ep.m_feed.FeedResIds.LayoutRes
import com.bytedance.ep.m_feed.FeedResIds.Styleable
import com.bytedance.ep.uikit.widget.shape.ShapeConstraintLayout

class ThemeCardView(context: Context, attributeSet: AttributeSet?) : ShapeConstraintLayout(context, attributeSet) {

    init {
        LayoutInflater.from(context).inflate(LayoutRes.themeCardLayout, this, true)

        // The attributes are read only when the view is inflated from XML. With a null attribute
        // set, the layout's defaults are kept.
        attributeSet?.apply {
            val attr = context.obtainStyledAttributes(this, Styleable.ThemeCardView)
            val title = attr.getString(Styleable.ThemeCardView_title)
            val subtitle = attr.getString(Styleable.ThemeCardView_subtitle)
            val icon = attr.getDrawable(Styleable.ThemeCardView_icon)
            val background = attr.getDrawable(Styleable.ThemeCardView_cardBackground)

            setTitle(title)
            setSubtitle(subtitle)
            setIcon(icon)
            setCardBackground(background)
            // The TypedArray is recycled only after every value has been read out of it.
            attr.recycle()
        }
    }

    /**
     * The drawable is set on the inner container, not on this view.
     */
    fun setCardBackground(background: Drawable?) {
        background?.let {
            findViewById<ConstraintLayout>(FeedIds.themeCardContainer).background = it
        }
    }

    fun setIcon(icon: Drawable?) {
        icon?.let {
            findViewById<ImageView>(FeedIds.themeCardIcon).setImageDrawable(it)
        }
    }

    fun setSubtitle(subtitle: String?) {
        subtitle?.let {
            findViewById<TextView>(FeedIds.themeCardSubtitle).text = it
        }
    }

    fun setTitle(title: String?) {
        title?.let {
            findViewById<TextView>(FeedIds.themeCardTitle).text = it
        }
    }
}
