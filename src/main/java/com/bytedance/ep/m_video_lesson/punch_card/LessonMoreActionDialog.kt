/*
 * Shows a dialog that slides in from the bottom and holds a grid of tappable actions. Callers
 * queue rows with addItem into itemList, which ActionAdapter renders. initContentView fixes the
 * grid's column count and spacing from the list size at the time it runs. calcDialogHeight derives
 * the slide-in height from those same values, so items are meant to be added before the content
 * view is built. notifyItemChanged lets callers patch one row in place with a typed payload. Each
 * method first asks PatchProxy and returns early, or with its result, when that reports
 * isSupported.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.basebusiness.fragment.dialog.anim.SlideMaskAnimator
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.decoration.GridSpacingItemDecoration
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.max

open class LessonMoreActionDialog : ImmersionDialogFragment() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override var closeOnTouchOutside = true

    /**
     * Assigned in initContentView; reading it earlier throws because it is lateinit, and that
     * includes reads from calcDialogHeight.
     */
    private lateinit var actionList: RecyclerView
    override fun getLayoutResId() = VideoLessonResources.LayoutRes.dialogLessonMoreAction
    /**
     * Shared between the dialog and ActionAdapter, and indices in this list are the adapter
     * positions. Nothing here removes items.
     */
    private var itemList: MutableList<ActionItem> = mutableListOf()
    private val adapter = ActionAdapter()
    /**
     * Pixel gap between grid cells, also used as the list's side margins and as the row gap in
     * calcDialogHeight. initContentView overwrites it.
     */
    private var itemDecorationSpace = ResourceUtils.dpToPxInt(49)

    /**
     * The height is computed when this is called, so it reflects the items and grid layout present
     * at that moment.
     */
    override fun generateDialogAnimController(parent: View, mask: View): DialogAnimator {
        val result = PatchProxy.proxy(arrayOf(parent, mask), this, changeQuickRedirect, false, 20399)
        if (result.isSupported) {
            return result.result as DialogAnimator
        }
        return SlideMaskAnimator(
            parent, mask, calcDialogHeight()
        )
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the manager has saved its state.
     * The cost is that the add can be lost if that state is later restored.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        if (PatchProxy.proxy(arrayOf(manager, tag), this, changeQuickRedirect, false, 20404).isSupported) {
            return
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    fun addItem(
        title: CharSequence,
        iconDrawable: Drawable? = null,
        clickAction: View.OnClickListener? = null,
        textColor: Int = Color.WHITE,
        isSelected: Boolean = false,
        dotDrawable: Drawable? = null,
        viewType: Int? = null
    ) {
        if (PatchProxy.proxy(
                arrayOf(title, iconDrawable, clickAction, textColor, (if (isSelected) 1 else 0).toByte(), dotDrawable, viewType),
                this,
                changeQuickRedirect,
                false,
                20403
            ).isSupported
        ) {
            return
        }
        // viewType becomes the id that notifyItemChanged searches for. Items added without it have
        // a null id and never match an Int id.
        val actionItem =
            ActionItem(id = viewType).apply {
                this.icon = iconDrawable
                this.text = title
                this.listener = clickAction
                this.textColor = textColor
                this.selected = isSelected
                this.secondaryIcon = dotDrawable
            }
        itemList.add(actionItem)
        // Triggers a full refresh on every add. The column count and spacing chosen in
        // initContentView are not recomputed here.
        adapter.notifyDataSetChanged()
    }

    /**
     * Refreshes only the first item whose id equals id, and does nothing when none matches. The
     * payload goes to ActionViewHolder.bind(item, payloads) and is not written into the
     * ActionItem, so a later full bind shows the stored values again.
     */
    fun notifyItemChanged(id: Int, payload: Any) {
        if (PatchProxy.proxy(arrayOf(id, payload), this, changeQuickRedirect, false, 20405).isSupported) {
            return
        }
        val index = itemList.indexOfFirst { item -> item.id == id }
        if (index >= 0) {
            adapter.notifyItemChanged(index, payload)
        }
    }

    override fun initContentView(parent: FrameLayout) {
        if (PatchProxy.proxy(arrayOf(parent), this, changeQuickRedirect, false, 20401).isSupported) {
            return
        }

        actionList = parent.findViewById(VideoLessonResources.IdRes.actionList)
        // Closes with dismissAllowingStateLoss, so tapping this area after state is saved does not
        // throw.
        parent.findViewById<View>(VideoLessonResources.IdRes.dismissArea).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 20406).isSupported) {
                return@setOnClickListener
            }
            dismissAllowingStateLoss()
        }

        // Exactly three items get a 3-column grid with a fixed 49dp gap. Any other count, zero
        // included, uses 4 columns.
        if (itemList.size == 3) {
            // 如果只有三个条目，则不平均分布
            itemDecorationSpace = ResourceUtils.dpToPxInt(49)
            actionList.layoutManager = GridLayoutManager(context, 3)
            actionList.addItemDecoration(GridSpacingItemDecoration(3, itemDecorationSpace, false))
        } else {
            actionList.layoutManager = GridLayoutManager(context, 4)

            // 其他数量的条目则平均分布
            itemDecorationSpace = (ResourceUtils.getMinScreenSize() - ResourceUtils.dpToPxInt(57) * 4) / 5
            // Example: a 1080px minimum screen side at density 3 makes 57dp equal 171px, so the
            // gap is (1080 - 684) / 5 = 79px after integer division. That gap is used twice: as
            // the list's start and end margins, and between the four columns, which gives five
            // gaps around four 57dp cells.
            actionList.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                marginStart = itemDecorationSpace
                marginEnd = itemDecorationSpace
            }
            actionList.addItemDecoration(GridSpacingItemDecoration(4, itemDecorationSpace, false))
        }
        actionList.adapter = adapter
        // Pins the content to the bottom at full width and wrapping height. If the parent has no
        // layout params, they stay null.
        parent.layoutParams = parent.layoutParams?.apply {
            if (this is FrameLayout.LayoutParams) {
                gravity = Gravity.BOTTOM
            }
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Needs initContentView to have run first, because it reads actionList and casts its layout
     * manager to GridLayoutManager.
     */
    private fun calcDialogHeight(): Float {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20400)
        if (result.isSupported) {
            return result.result as Float
        }

        // 总行数
        val lineCount = Math.ceil(itemList.size * 1.0 / (actionList.layoutManager as GridLayoutManager).spanCount)

        // Each row is 84dp, rows are separated by itemDecorationSpace, and 92dp is added once.
        // Example: 5 items in 4 columns give ceil(1.25) = 2 rows, so 2 × 84dp + one gap + 92dp.
        // With 3 items there is 1 row and no gap. With 0 items the gap count is clamped at 0,
        // leaving 92dp.
        return (ResourceUtils.dpToPxInt(84) * lineCount + itemDecorationSpace * max(lineCount - 1, .0) +
                ResourceUtils.dpToPxInt(92)).toFloat()
    }

    /**
     * Holds one grid cell. arrowView may be absent from the inflated layout, so every use of it is
     * null-safe.
     */
    private inner class ActionViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        private val iconView = containerView.findViewById<ImageView>(VideoLessonResources.IdRes.actionIcon)
        private val textView = containerView.findViewById<TextView>(VideoLessonResources.IdRes.actionText)
        /**
         * Captured once from the inflated layout so that bind can restore it after another row's
         * custom colour was set on this recycled holder.
         */
        private val defaultTextColors = textView.textColors
        private val arrowView: ImageView? = containerView.findViewById(VideoLessonResources.IdRes.actionArrow)
        /**
         * Written by bind and read by showArrow, so the arrow is only revealed for holders bound
         * to an item with a secondary icon.
         */
        private var hasArrow = false

        /**
         * Runs on attach. The offset is posted so that arrowView.height is read after the view has
         * been laid out. The arrow is then raised by half its height and shifted 6dp along x.
         */
        fun showArrow() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20395).isSupported) {
                return
            }
            if (hasArrow) {
                if (arrowView != null) {
                    arrowView.visibility = View.VISIBLE
                    arrowView.post {
                        if (PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 20396).isSupported) {
                            return@post
                        }
                        val height = arrowView.height
                        arrowView.translationY = -height / 2f
                        arrowView.translationX = ResourceUtils.dpToPx(6f)
                    }
                }
            }
        }

        fun bind(actionItem: ActionItem) {
            if (PatchProxy.proxy(arrayOf(actionItem), this, changeQuickRedirect, false, 20397).isSupported) {
                return
            }
            iconView.setImageDrawable(actionItem.icon)
            iconView.isSelected = actionItem.selected
            textView.text = actionItem.text
            // Colour -1 restores the layout's text colour; since -1 is also opaque white,
            // Color.WHITE is never applied here either.
            if (actionItem.textColor != -1) {
                textView.setTextColor(actionItem.textColor)
            } else {
                textView.setTextColor(defaultTextColors)
            }
            // hasArrow is cleared and the arrow hidden when the item has no secondary icon, so a
            // recycled holder does not keep a previous row's arrow.
            if (actionItem.secondaryIcon != null) {
                arrowView?.setImageDrawable(actionItem.secondaryIcon)
                hasArrow = true
            } else {
                arrowView?.setImageDrawable(null)
                arrowView?.visibility = View.GONE
                hasArrow = false
            }
            textView.text = actionItem.text
        }

        /**
         * Applies partial updates by payload type. A CharSequence sets the text, an Int sets the
         * text colour exactly as given with no -1 fallback, a Boolean sets the icon's selected
         * state, and a Drawable replaces the icon. Other types are ignored, and several payloads
         * are applied in list order.
         */
        fun bind(actionItem: ActionItem, payloads: MutableList<Any>) {
            if (PatchProxy.proxy(arrayOf(actionItem, payloads), this, changeQuickRedirect, false, 20398).isSupported) {
                return
            }
            for (payload in payloads) {
                when (payload) {
                    is CharSequence -> textView.text = payload
                    is Int -> textView.setTextColor(payload)
                    is Boolean -> iconView.isSelected = payload
                    is Drawable -> iconView.setImageDrawable(payload)
                }
            }
        }
    }

    private inner class ActionAdapter : RecyclerView.Adapter<ActionViewHolder>() {

        /**
         * Reads itemList directly, so addItem's notifyDataSetChanged is enough for new rows to
         * appear.
         */
        override fun getItemCount(): Int {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20391)
            if (result.isSupported) {
                return result.result as Int
            }
            return itemList.size
        }

        override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
            if (PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, 20389).isSupported) {
                return
            }
            holder.bind(itemList[position])
        }

        /**
         * Every attach re-applies the arrow, so a holder that scrolls back into view gets its
         * offset again.
         */
        override fun onViewAttachedToWindow(holder: ActionViewHolder) {
            if (PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 20393).isSupported) {
                return
            }
            super.onViewAttachedToWindow(holder)
            holder.showArrow()
        }

        override fun onBindViewHolder(holder: ActionViewHolder, position: Int, payloads: MutableList<Any>) {
            if (PatchProxy.proxy(arrayOf(holder, position, payloads), this, changeQuickRedirect, false, 20394).isSupported) {
                return
            }
            // An empty payload list means a full rebind. The RecyclerView superclass forwards it
            // to the two-argument onBindViewHolder, which calls bind(item).
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.bind(itemList[position], payloads)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
            val result = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 20390)
            if (result.isSupported) {
                return result.result as ActionViewHolder
            }
            // Inflated with attachToRoot false; the RecyclerView attaches the view itself.
            val itemView = LayoutInflater.from(parent.context).inflate(
                VideoLessonResources.LayoutRes.itemLessonMoreAction,
                parent,
                false
            )
            val actionViewHolder = ActionViewHolder(itemView)
            actionViewHolder.itemView.setOnClickListener {
                if (PatchProxy.proxy(
                        arrayOf(this@LessonMoreActionDialog, actionViewHolder, it),
                        null,
                        changeQuickRedirect,
                        true,
                        20392
                    ).isSupported
                ) {
                    return@setOnClickListener
                }
                // Resolves the item from the holder's current position so the listener matches the
                // row even after rebinds; a tap on a holder that is no longer bound is ignored.
                itemList.getOrNull(actionViewHolder.adapterPosition)?.listener?.onClick(it)
            }
            return actionViewHolder
        }
    }

    /**
     * Mutable row model. id is its only immutable field and is the key that notifyItemChanged
     * matches on.
     */
    class ActionItem(
        val id: Int? = null
    ) {
        var icon: Drawable? = null
        var text: CharSequence = ""
            set(value) {
                if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 20388).isSupported) {
                    return
                }
                field = value
            }
        var textColor: Int = Color.WHITE
        var selected: Boolean = false
        var listener: View.OnClickListener? = null
        var secondaryIcon: Drawable? = null

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

}
