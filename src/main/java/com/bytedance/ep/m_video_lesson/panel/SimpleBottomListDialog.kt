/*
 * A dialog fragment that slides up from the bottom with a title and a vertical list of options.
 * Callers add items, and optionally a divider and title, before showing it; onViewCreated then
 * binds them to the views. The dialog registers itself as a DismissableDialog in the dependency
 * container given to the ItemList, so option holders can close it after a click. The slide
 * distance is the summed item heights plus a fixed header. If that total is not positive, the
 * dialog dismisses itself as soon as its view is created.
 */
package com.bytedance.ep.m_video_lesson.panel

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.basebusiness.fragment.dialog.anim.SlideMaskAnimator
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.databinding.FragmentSimpleBottomListDialogBinding
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty

class SimpleBottomListDialog : ImmersionDialogFragment(), DismissableDialog {

    abstract class BaseListItem : DiffableItem {
        abstract fun getItemHeight(): Float
    }

    abstract class BaseItemViewHolder<ITEM : BaseListItem>(override val containerView: View) :
            com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder<ITEM>(containerView)

    private val viewBindingDelegate = FragmentBindingProperty(FragmentSimpleBottomListDialogBinding::class.java)
    private val viewBinding: FragmentSimpleBottomListDialogBinding
        get() = viewBindingDelegate.getValue(this, this::viewBinding)

    /**
     * Copied into titleText in onViewCreated, so it must be set before the dialog is shown.
     */
    var title: String = "请选择"

    /**
     * Used as a vertical DividerItemDecoration only if it is set before onViewCreated runs.
     */
    private var itemDividerDrawable: Drawable? = null

    /**
     * Passed to the ItemList so holders can look up this dialog as a DismissableDialog.
     */
    private val dependency = DependencyContainer().apply {
        register(DismissableDialog::class.java, this@SimpleBottomListDialog)
    }

    private val itemAdapter = ItemList(dependency)

    override var closeOnTouchOutside: Boolean = true

    override fun getLayoutResId(): Int = VideoLessonResources.LayoutRes.fragment_simple_bottom_list_dialog

    override fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    override fun initContentView(parent: FrameLayout) {
        // Pins the content to the bottom edge at full width, with a height that wraps its content.
        parent.layoutParams = (parent.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.BOTTOM
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun generateDialogAnimController(parent: View, mask: View): DialogAnimator {
        return SlideMaskAnimator(parent, mask, getLayoutHeight())
    }

    /**
     * Adds getItemHeight for every item that is a BaseListItem, counts 0 for any other item, then
     * adds 47dp for the header. Two SimpleBottomListItems give dpToPx(62) + dpToPx(62) +
     * dpToPxInt(47) pixels. Items are read at call time.
     */
    private fun getLayoutHeight(): Float {
        return itemAdapter.getDataList().fold(0.0f) { acc, diffableItem ->
            acc + if (diffableItem is BaseListItem) {
                diffableItem.getItemHeight()
            } else 0.0f
        } + ResourceUtils.dpToPxInt(47).toFloat()
    }

    fun setItemDivider(drawable: Drawable) {
        itemDividerDrawable = drawable
    }

    /**
     * Returns the new item's adapter position: the count after appending, minus one, so the first
     * item gets 0.
     */
    fun addItem(item: BaseListItem): Int {
        itemAdapter.append(item)
        return itemAdapter.itemCount - 1
    }

    /**
     * Uses commitAllowingStateLoss, so showing does not throw after the manager's state has been
     * saved.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    fun notifyItemChanged(key: Int, payload: Any) {
        // Refreshes the first item whose key matches
        val index = itemAdapter.getDataList().indexOfFirst { item -> item is SimpleBottomListItem && item.getKey() == key }
        // Only SimpleBottomListItems are compared, and an unknown key does nothing. The payload
        // reaches OptionViewHolder.bindWithPayloads, which handles only a CharSequence, Int or
        // Boolean.
        if (index >= 0) {
            itemAdapter.notifyItemChanged(index, payload)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returns before super.onViewCreated, so the views are never bound when the height is not
        // positive.
        if (getLayoutHeight() <= 0) {
            dismissAllowingStateLoss()
            return
        }
        super.onViewCreated(view, savedInstanceState)

        viewBinding.titleText.text = title

        viewBinding.recyclerView.run {
            itemDividerDrawable?.let {
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(it)
                })
            }
            adapter = itemAdapter
        }
        // Tapping the cover view closes the dialog.
        viewBinding.coverImage.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Builds a SimpleBottomListItem. The item constructor takes listener before key, unlike this
     * parameter list.
     */
    fun addItem(
        text: CharSequence, textColor: Int, textTypeface: Typeface = Typeface.DEFAULT,
        selected: Boolean = false,
        key: Int? = null,
        listener: View.OnClickListener? = null
    ) {
        addItem(SimpleBottomListItem(text, textColor, textTypeface, selected, listener, key))
    }
}
