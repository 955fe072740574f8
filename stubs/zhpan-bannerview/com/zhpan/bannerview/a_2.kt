package com.zhpan.bannerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Stand-in for the zhpan BannerViewPager library's page adapter (the library is not served), under
 * the name and members the project calls: [c] names the page layout of a view type, [a] binds a
 * page's data to its holder. The pager hands it its list of pages.
 */
abstract class a_2<T> : RecyclerView.Adapter<b_2<T>>() {

    private val pages = ArrayList<T>()

    /** Set by the pager: told of a click on any page. */
    internal var pageClickListener: BannerViewPager.OnPageClickListener? = null

    /** The layout a page of [viewType] inflates. */
    abstract fun c(viewType: Int): Int

    /** Binds [data], the page at [position] of [pageSize], to [holder]. */
    protected abstract fun a(holder: b_2<T>?, data: T?, position: Int, pageSize: Int)

    internal fun setPages(list: List<T>?) {
        pages.clear()
        list?.let { pages.addAll(it) }
        notifyDataSetChanged()
    }

    internal fun getPages(): List<T> = pages

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): b_2<T> =
        b_2(LayoutInflater.from(parent.context).inflate(c(viewType), parent, false))

    override fun onBindViewHolder(holder: b_2<T>, position: Int) {
        a(holder, pages[position], position, pages.size)
        holder.itemView.setOnClickListener { view ->
            pageClickListener?.onPageClick(view, holder.bindingAdapterPosition)
        }
    }

    /** A page's view was attached to the window. */
    open fun b(holder: b_2<T>) {}

    /** A page's view was detached from the window. */
    open fun c(holder: b_2<T>) {}

    override fun onViewAttachedToWindow(holder: b_2<T>) = b(holder)

    override fun onViewDetachedFromWindow(holder: b_2<T>) = c(holder)
}
