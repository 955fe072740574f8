/*
 * Binds a NamedItem's title into a TextView chosen by the subclass and reports clicks as the
 * holder's adapter position to an IntCallback obtained from findDependency. Subclasses supply
 * tvPrimaryCategoryId and bindData, and both bind paths set the title before calling bindData.
 */
package com.bytedance.ep.m_feed.classify

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_feed.classify.callback.IntCallback
import com.bytedance.ep.m_feed.classify.item.NamedItem

abstract class CategoryViewHolder(override val containerView: View) :
    BaseItemViewHolder<NamedItem>(containerView) {

    abstract val tvPrimaryCategoryId: Int

    private val tvPrimaryCategoryLazy = lazy {
        // Lookup is deferred to first access, so the subclass's tvPrimaryCategoryId only needs to
        // be valid then, not while the base constructor runs.
        containerView.findViewById<TextView>(tvPrimaryCategoryId)
    }

    private fun getClickListener(): IntCallback? {
        return findDependency(IntCallback::class.java)
    }

    val tvPrimaryCategory: TextView
        get() = tvPrimaryCategoryLazy.value

    override fun bind(item: NamedItem) {
        super.bind(item)
        bindCategory(item)
        // Only a full bind sets the listener; payload binds keep the one set earlier.
        containerView.setOnClickListener { onItemClick(this, it) }
    }

    override fun bindWithPayloads(item: NamedItem, payloads: List<Any>) {
        super.bindWithPayloads(item, payloads)
        bindCategory(item)
    }

    private fun bindCategory(item: NamedItem) {
        tvPrimaryCategory.text = item.title
        bindData(item)
    }

    private fun onItemClick(holder: CategoryViewHolder, v: View) {
        // If no callback is found, the click is ignored. adapterPosition is -1 if the holder is no
        // longer attached.
        holder.getClickListener()?.onResult(holder.adapterPosition)
    }

    abstract fun bindData(item: NamedItem)
}
