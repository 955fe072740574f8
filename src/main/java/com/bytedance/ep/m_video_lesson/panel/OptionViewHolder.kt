/*
 * Shows one SimpleBottomListItem as a text row and handles its clicks. bind copies the text,
 * color, typeface and selection from the item. bindWithPayloads changes single attributes, chosen
 * by payload type. A click runs the item's listener and then dismisses whatever DismissableDialog
 * the holder finds among its dependencies.
 */
package com.bytedance.ep.m_video_lesson.panel

import android.view.View
import com.bytedance.ep.m_video_lesson.databinding.VhSimpleBottomListDialogItemBinding
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class OptionViewHolder(override val containerView: View) :
        SimpleBottomListDialog.BaseItemViewHolder<SimpleBottomListItem>(containerView) {
    // Binds the item layout reflectively on first access
    private val viewBinding by lazy {
        InflateBindMethods.getBindMethod(VhSimpleBottomListDialogItemBinding::class.java)
            .invoke(null, itemView) as VhSimpleBottomListDialogItemBinding
    }

    override fun bind(item: SimpleBottomListItem) {
        super.bind(item)

        containerView.setOnClickListener { view: View -> handleItemClick(item, this, view) }

        val binding = viewBinding
        binding.textView.apply {
            text = item.getText()
            setTextColor(item.getTextColor())
            setTypeface(item.getTypeface())
            setSelected(item.isSelected())
        }
    }

    override fun bindWithPayloads(item: SimpleBottomListItem, payloads: List<Any>) {
        super.bindWithPayloads(item, payloads)
        payloads.forEach {
            // A CharSequence payload replaces the text, an Int the text color and a Boolean the
            // selected state; payloads of any other type are ignored.
            when (it) {
                is CharSequence -> viewBinding.textView.text = it
                is Int -> viewBinding.textView.setTextColor(it)
                is Boolean -> viewBinding.textView.isSelected = it
            }
        }
    }

    private fun handleItemClick(item: SimpleBottomListItem, holder: OptionViewHolder, view: View) {
        item.getListener()?.onClick(view)
        // The item's listener runs before the dismissal. If no DismissableDialog is registered,
        // the dialog stays open.
        holder.findDependency(DismissableDialog::class.java)?.dismissDialog()
    }
}
