/*
 * Makes the whole tip row clickable. On a tap, the holder looks up a ModifyNameTipsListener
 * through findDependency and calls it only if one is found. The click listener is set again on
 * each bind.
 */
package com.bytedance.ep.m_classroom.chat

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder

class ModifyNameTipsViewHolder(override val containerView: View) :
    BaseItemViewHolder<ModifyNameTipsItem>(containerView) {

    companion object {
        private fun onNameTipsClick(holder: ModifyNameTipsViewHolder, view: View) {
            holder.findDependency(ModifyNameTipsListener::class.java)
                ?.onModifyNameTipsClick()
        }
    }

    override fun bind(item: ModifyNameTipsItem) {
        super.bind(item)

        containerView.setOnClickListener {
            onNameTipsClick(this, it)
        }
    }
}
