/*
 * Draws a section header: a small colored bar followed by a single-line title, laid out
 * horizontally, with an optional tag appended by showTag. The title comes from the
 * HomeworkSectionTitle_title attribute at construction and can be replaced through setTitle. When
 * the height spec is unspecified, the measured height falls back to 30dp. Every method except
 * onMeasure's superclass work first calls PatchProxy.proxy and skips its body when the result
 * isSupported.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.m_homework.HomeworkResources.ColorResources
import com.bytedance.ep.m_homework.HomeworkResources.DrawableResources
import com.bytedance.ep.m_homework.HomeworkResources.StringRes
import com.bytedance.ep.m_homework.HomeworkResources.StyleableRes
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class HomeworkSectionTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private lateinit var titleTextView: TextView

    /**
     * initViews must run before setTitle because setTitle writes the lateinit titleTextView; in
     * the reverse order that access would throw. A missing attribute gives a null title, and the
     * typed array is recycled only after the title has been read.
     */
    init {
        orientation = LinearLayout.HORIZONTAL
        initViews()
        val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.HomeworkSectionTitle)
        setTitle(typedArray.getString(StyleableRes.HomeworkSectionTitle_title))
        typedArray.recycle()
    }

    /**
     * Each call appends one more tag after the title, and nothing here removes earlier tags.
     */
    fun showTag() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13826).isSupported) {
            return
        }
        addTag()
    }

    private fun initViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13829).isSupported) {
            return
        }
        val prefixView = View(context).apply {
            background = ResourceUtils.getViewDrawable(this@HomeworkSectionTitle, DrawableResources.section_title_prefix_bg)
        }
        // The bar is 3dp wide and 14dp tall, centered vertically.
        LayoutParams(ResourceUtils.dpToPxInt(3), ResourceUtils.dpToPxInt(14)).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(prefixView, this)
        }
        titleTextView = TextView(context).apply textView@{
            textSize = 16f
            isSingleLine = true
            setTextColor(ResourceUtils.getViewColor(this@HomeworkSectionTitle, ColorResources.section_title_text_color))
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                this.leftMargin = ResourceUtils.dpToPxInt(4)
                // Inside this LayoutParams apply, includeFontPadding resolves to the labeled
                // TextView receiver, because the params object has no such property.
                includeFontPadding = false
                this.gravity = Gravity.CENTER_VERTICAL
                addView(this@textView, this)
            }
        }
    }

    private fun addTag() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13828).isSupported) {
            return
        }
        val tagView = TextView(context).apply {
            textSize = 11f
            text = context.getString(StringRes.section_title_tag)
            background = GradientDrawable().apply {
                cornerRadius = ResourceUtils.dpToPx(2f)
                setColor(Color.parseColor("#1AFF6800"))
            }
            setTextColor(Color.parseColor("#FF6800"))
            // The tag text gets 4dp padding on the left and right and 2dp on the top and bottom.
            setPadding(
                    ResourceUtils.dpToPxInt(4),
                    ResourceUtils.dpToPxInt(2),
                    ResourceUtils.dpToPxInt(4),
                    ResourceUtils.dpToPxInt(2)
            )
        }
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            this.leftMargin = ResourceUtils.dpToPxInt(4)
            this.gravity = Gravity.CENTER_VERTICAL
            addView(tagView, this)
        }
    }

    fun setTitle(title: String?) {
        if (PatchProxy.proxy(arrayOf(title), this, changeQuickRedirect, false, 13825).isSupported) {
            return
        }
        titleTextView.text = title
    }

    public override fun onMeasure(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(width, height), this, changeQuickRedirect, false, 13827).isSupported) {
            return
        }
        super.onMeasure(width, height)
        // getDefaultSize uses the height spec's size for AT_MOST and EXACTLY and uses the 30dp
        // default only for UNSPECIFIED. For example, an exact 48dp spec stays 48dp.
        setMeasuredDimension(width, getDefaultSize(ResourceUtils.dpToPxInt(30), height))
    }
}
