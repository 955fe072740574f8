/*
 * Bottom-sheet list dialog fragment: callers add ListItem rows, and an inner BaseAdapter feeds
 * them to the ListView wired up in initContentView. Each distinct item type gets a view-type
 * index. The default row layout is bound here, and any other layout goes to defItemBinder. Tapping
 * a row runs its click listener and then dismisses the dialog. The slide animation distance comes
 * from the row count, and a dialog with no rows dismisses itself in onViewCreated.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.basebusiness.fragment.dialog.anim.SlideMaskAnimator
import com.bytedance.ep.uikit.base.ResourceUtils
import android.widget.ListView

class StandardBottomListDialog(
    private val defItemBinder: ((index: Int, item: ListItem, itemView: View) -> Unit)? = null,
    private val needCancelBtn: Boolean = true
) : ImmersionDialogFragment() {
    override var closeOnTouchOutside: Boolean = true

    override fun getLayoutResId(): Int = AppResources.LayoutIds.bottom_list_dialog

    // 根据内容动态控制整个布局的高度
    private val layoutHeight: Float
        get() {
            // Assumes every row is 50dp plus a 1px divider, ignoring ListItem.height and
            // itemDividerHeight; e.g. 3 rows with dpToPx(50) = 150 give (150 + 1) * 3 = 453.
            return ((items.size) * (ResourceUtils.dpToPx(50) + 1)).toFloat()
        }

    private var itemDividerColor: Int = AppResources.ResourceDrawables.divider_color
    private var itemDividerHeight: Int = 1

    /**
     * Takes effect only if called before initContentView, where the divider is applied to the
     * ListView.
     */
    fun setItemDivider(@ColorRes color: Int, dividerHeight: Int) {
        itemDividerColor = color
        itemDividerHeight = dividerHeight
    }

    private val items = mutableListOf<ListItem>()
    private var cancelItemAdded = false
    /**
     * Maps a ListItem.type layout id to a dense view-type index in order of first appearance; the
     * first type seen maps to 0 and the next new one to 1.
     */
    private val itemTypeMap = mutableMapOf<Int, Int>()

    private fun tryAddNewItemType(item: ListItem) {
        if (itemTypeMap[item.type] == null) {
            itemTypeMap[item.type] = itemTypeMap.size
        }
    }

    /**
     * With atTop true each item goes to index 0, so successive calls list items in reverse call
     * order; the adapter is refreshed at once.
     */
    fun addItem(atTop: Boolean = true, item: ListItem): StandardBottomListDialog {
        if (atTop) {
            items.add(0, item)
        } else {
            items.add(item)
        }
        tryAddNewItemType(item)
        itemAdapter.notifyDataSetChanged()
        return this
    }

    fun addItems(
        atTop: Boolean = true,
        newItems: List<ListItem>
    ): StandardBottomListDialog {
        if (atTop) {
            // addAll at index 0 keeps newItems in their own order above the existing rows.
            items.addAll(0, newItems)
        } else {
            items.addAll(newItems)
        }
        newItems.forEach {
            tryAddNewItemType(it)
        }
        itemAdapter.notifyDataSetChanged()
        return this
    }

    fun addItem(
        atTop: Boolean = true,
        sequence: CharSequence,
        @ColorInt textColor: Int,
        bold: Boolean = false,
        listener: View.OnClickListener? = null
    ): StandardBottomListDialog {
        return addItem(
            atTop,
            ListItem(
                text = sequence,
                textColor = textColor,
                bold = bold,
                clickListener = listener
            )
        )
    }

    private val itemClickListener = AdapterView.OnItemClickListener { _, view, position, _ ->
        if (position > -1 && position < items.size) {
            items[position].clickListener?.onClick(view)
        }
        dismissAllowingStateLoss()
    }

    private val itemAdapter = object : BaseAdapter() {

        override fun getCount(): Int = items.size

        // Equals the number of distinct types added so far, matching the indices handed out by
        // tryAddNewItemType.
        override fun getViewTypeCount(): Int {
            return itemTypeMap.size
        }

        override fun getItem(position: Int): Any? = getListItem(position)

        private fun getListItem(position: Int): ListItem {
            return items[position]
        }

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getItemViewType(position: Int): Int {
            return itemTypeMap[items[position].type] ?: 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = items[position]
            val layoutId = item.type
            // ListView recycles views per view type, and each type maps to one layout id, so a
            // reused convertView already has this item's layout.
            val itemView = convertView
                ?: LayoutInflater.from(context).inflate(layoutId, parent, false)

            if (layoutId == AppResources.LayoutIds.bottom_list_item) {
                val titleView = itemView.findViewById<TextView>(AppResources.Ids.item_text)
                titleView.text = item.text
                titleView.setTextColor(item.textColor)
                titleView.setTypeface(if (item.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)

                // A positive height replaces the inflated layout height; 0 keeps the layout's own
                // height.
                if (item.height > 0) {
                    itemView.layoutParams = itemView.layoutParams.also {
                        it.height = item.height
                    }
                }
            } else {
                // Rows with any other layout are bound only by the caller-supplied binder, and
                // stay unbound if none was given.
                defItemBinder?.invoke(position, item, itemView)
            }
            return itemView
        }
    }

    override fun generateDialogAnimController(parent: View, mask: View): DialogAnimator {
        return SlideMaskAnimator(parent, mask, layoutHeight)
    }

    override fun initContentView(contentView: FrameLayout) {
        contentView.layoutParams =
            (contentView.layoutParams as FrameLayout.LayoutParams).also {
                it.gravity = Gravity.BOTTOM
                it.width = FrameLayout.LayoutParams.MATCH_PARENT
                it.height = FrameLayout.LayoutParams.WRAP_CONTENT
            }

        // cancelItemAdded keeps the cancel row from being appended twice if the content view is
        // set up again; it always goes last because atTop is false.
        if (needCancelBtn && !cancelItemAdded) {
            cancelItemAdded = true
            addItem(
                false,
                getString(AppResources.ResourceStrings.bottom_dialog_cancel),
                ResourceUtils.getFragmentColor(this, AppResources.ResourceDrawables.cancel_text_color)
            )
        }

        contentView.findViewById<ListView>(AppResources.Ids.item_list).apply {
            divider = ColorDrawable(
                ResourceUtils.getViewColor(
                    this, itemDividerColor
                )
            )
            dividerHeight = itemDividerHeight

            adapter = itemAdapter
            onItemClickListener = itemClickListener
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // No rows means a height of 0, so the dialog closes instead of showing an empty sheet.
        if (layoutHeight <= 0) {
            dismissAllowingStateLoss()
        } else {
            super.onViewCreated(view, savedInstanceState)
        }
    }

    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        // Uses commitAllowingStateLoss, so showing does not throw if the host's state is already
        // saved.
        val transaction = manager.beginTransaction()
        transaction.add(this@StandardBottomListDialog, tag)
        transaction.commitAllowingStateLoss()
    }
}
