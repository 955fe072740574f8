/*
 * View holder for a LabelItem. It shows the parent label's name and fills a FlexboxLayout with one
 * TextView for each child label. bind stores the item, and bindLabels reuses the existing label
 * views, adding or removing only the difference. Each label view keeps its index in its tag.
 * onLabelClick uses that index to find the child label in the stored item, writes the toggled
 * state into its isSelected and notifies an InterestItemClickListener found through
 * findDependency. Selection therefore lives in the shared model objects and survives rebinding.
 */
package com.bytedance.ep.m_mine.interest.view.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.get
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.m_mine.interest.view.InterestItemClickListener
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.android.flexbox.FlexboxLayout

class LabelsViewHolder(containerView: View) : BaseItemViewHolder<LabelItem>(containerView) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val containerView: View = containerView
    /**
     * The item last bound; onLabelClick reads children from it, so clicks always act on the
     * current item.
     */
    private var item: LabelItem? = null

    /**
     * The text color is a ColorStateList, so it can follow the view's state, such as the
     * isActivated flag toggled on click.
     */
    private fun createLabelView(): TextView {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14644)
        if (result.isSupported) {
            return result.result as TextView
        }
        return TextView(context2).apply {
            background = ResourceUtils.getViewDrawable(this, ResourceIds.DrawableRes.bg_interest_label)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(
                ResourceUtils.dpToPxInt(16),
                ResourceUtils.dpToPxInt(6),
                ResourceUtils.dpToPxInt(16),
                ResourceUtils.dpToPxInt(6)
            )
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTextColor(AppCompatResources.getColorStateList(context, ResourceIds.ColorRes.interest_label_text))
        }
    }

    private fun onLabelClick(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 14642).isSupported) {
            return
        }
        // The view is toggled before the checks below, so it stays toggled even when the tag or
        // the labels are missing.
        view.isActivated = !view.isActivated
        val index = (view.tag as? Int) ?: return
        val labels = item?.interest?.children ?: return
        // This guards against a stale tag, for example tag 3 when the current item has only 3
        // children.
        if (index >= labels.size) return
        labels[index].isSelected = view.isActivated
        // If findDependency returns null, the model is still updated but no listener is notified.
        findDependency(InterestItemClickListener::class.java)?.onItemClick(labels[index], labels[index].isSelected)
    }

    /**
     * Reuses existing label views and only adds or removes the difference; with null children all
     * label views are removed.
     */
    private fun bindLabels(item: LabelItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 14641).isSupported) {
            return
        }
        this.item = item
        // The !! throws if the layout has no view with the labels id.
        val flex = itemView.findViewById<FlexboxLayout>(ResourceIds.Ids.labels)!!
        val labels = item.interest.children ?: run {
            flex.removeAllViews()
            return
        }
        val count = labels.size
        // Match the number of label views to the number of labels.
        val diff = count - flex.childCount
        // For example, 5 labels and 3 existing views give diff 2, so two views are appended. 2
        // labels and 3 views give diff -1, so the last view is removed.
        if (diff > 0) {
            repeat(diff) { flex.addView(createLabelView()) }
        } else if (diff < 0) {
            repeat(-diff) { flex.removeViewAt(flex.childCount - 1) }
        }
        for (index in 0 until flex.childCount) {
            if (index >= count) break
            val child = flex[index]
            val label = labels[index]
            (child as? TextView)?.text = label.name ?: ""
            child.isActivated = label.isSelected
            // The tag is the index that onLabelClick uses; it is rewritten on each bind because
            // views are reused across items.
            child.tag = index
            // Setting the listener replaces any listener left from an earlier bind.
            child.setOnClickListener {
               onLabelClick(it)
            }
        }
    }

    override fun bind(item: LabelItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 14640).isSupported) {
            return
        }
        super.bind(item)
        // A null parent name shows as empty text; the !! throws if tv_label_name is missing.
        itemView.findViewById<TextView>(ResourceIds.Ids.tv_label_name)!!.text = item.interest.name ?: ""
        bindLabels(item)
    }
}
