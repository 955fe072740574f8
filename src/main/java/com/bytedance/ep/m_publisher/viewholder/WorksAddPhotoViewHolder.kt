/*
 * Binds the add-photo cell by wiring its add button to a ClickListener found through
 * findDependency.
 */
package com.bytedance.ep.m_publisher.viewholder

import android.view.View

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_publisher.databinding.VhAddWorksPhotoBinding
import com.bytedance.ep.m_publisher.viewholder.listener.ClickListener
import com.bytedance.ep.uikit.viewbinding.viewBindings

class WorksAddPhotoViewHolder(override val containerView: View) : BaseItemViewHolder<WorksAddPhotoItem>(containerView) {

    private val binding by viewBindings<VhAddWorksPhotoBinding>()

    override fun bind(item: WorksAddPhotoItem) {
        super.bind(item)
        // The listener is looked up again on each click, and the safe call makes the click do
        // nothing when no ClickListener is found.
        binding.btnAdd.setOnClickListener {
            findDependency(ClickListener::class.java)?.onClick()
        }
    }
}
