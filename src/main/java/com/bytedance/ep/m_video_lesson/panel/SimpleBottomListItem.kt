/*
 * Holds the text, color, typeface, selection, click listener and optional key for one option row
 * in SimpleBottomListDialog. All getters are open, so subclasses can supply values other than the
 * constructor's. Each item reports a fixed 62dp height in pixels, which the dialog sums for its
 * slide animation, and it creates an OptionViewHolder for its row layout.
 */
package com.bytedance.ep.m_video_lesson.panel

import android.graphics.Typeface
import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.uikit.base.ResourceUtils

open class SimpleBottomListItem(
    private var text: CharSequence? = null,
    private var textColor: Int = 0,
    private var textTypeface: Typeface = Typeface.DEFAULT,
    private var selected: Boolean = false,
    private var listener: View.OnClickListener? = null,
    private val key: Int? = null
) : SimpleBottomListDialog.BaseListItem() {
    private val itemHeight = ResourceUtils.dpToPx(62)

    open fun getText(): CharSequence? {
        return text
    }

    open fun getTextColor(): Int {
        return textColor
    }

    open fun getTypeface(): Typeface {
        return textTypeface
    }

    open fun isSelected(): Boolean {
        return selected
    }

    open fun getListener(): View.OnClickListener? {
        return listener
    }

    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.vh_simple_bottom_list_dialog_item
    }

    /**
     * SimpleBottomListDialog.notifyItemChanged compares this key with an Int, so an item with a
     * null key never matches.
     */
    open fun getKey(): Int? {
        return key
    }

    override fun getItemHeight(): Float {
        return itemHeight
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return OptionViewHolder(view)
    }
}
