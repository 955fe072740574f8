/*
 * Base view holder for lesson-unit rows. bind shows the unit title. For units with children, it
 * also installs a click handler that passes the unit's data and the current screen orientation to
 * a LessonUnitClickListener. Both collaborators come from findDependency on every read and are
 * never cached. Every method first lets PatchProxy redirect the call and returns the redirect's
 * result when isSupported is true.
 */
package com.bytedance.ep.m_video_lesson.category.list.cellfactory

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.category.listing.LessonUnitClickListener
import com.bytedance.ep.m_video_lesson.category.listing.ScreenOrientationProvider
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class CategoryItemViewHolder<VI : LessonUnitItem>(view: View) : BaseItemViewHolder<VI>(view) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * clickListener is read with a safe call, so the orientation provider and
         * screenOrientation() are resolved only when a listener exists. With no listener the click
         * does nothing.
         */
        private fun onItemClick(viewHolder: CategoryItemViewHolder<*>, item: LessonUnitItem, view: View?) {
            if (PatchProxy.proxy(arrayOf(viewHolder, item, view), null, changeQuickRedirect, true, 18090).isSupported) {
                return
            }
            viewHolder.clickListener?.onClick(item.data, viewHolder.orientationProvider.screenOrientation())
        }
    }

    private val clickListener: LessonUnitClickListener?
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18088)
            if (result.isSupported) {
                return result.result as LessonUnitClickListener?
            }
            return findDependency(LessonUnitClickListener::class.java)
        }

    /**
     * The !! throws NullPointerException if no ScreenOrientationProvider is registered, so any
     * screen that supplies a click listener must also supply one.
     */
    private val orientationProvider: ScreenOrientationProvider
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18087)
            if (result.isSupported) {
                return result.result as ScreenOrientationProvider
            }
            return findDependency(ScreenOrientationProvider::class.java)!!
        }

    abstract val titleView: TextView

    override fun bind(item: VI) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 18089).isSupported) {
            return
        }
        super.bind(item)
        // Units with zero children have any listener cleared here, so clicks do nothing for them.
        if (item.data.childrenCount > 0) {
            // The lambda captures this bind's item, and setOnClickListener replaces the previous
            // listener, so a recycled holder reports the unit it was last bound to.
            containerView.setOnClickListener { view -> onItemClick(this, item, view) }
        } else {
            containerView.setOnClickListener(null)
        }

        titleView.text = item.data.title
    }
}
