/*
 * Describes one lesson row in a diffing RecyclerView list. It uses its layout id as the view type,
 * builds a LiveCourseViewHolder for that layout, and holds a replaceable lessonInfo plus an
 * optional courseInfo. Every method first asks PatchProxy, through the shared companion
 * patchRedirect, whether a replacement is registered. When isSupported is true it returns that
 * result, and otherwise it runs its own body.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LessonItem(
    lessonInfo: LessonInfo,
    val courseInfo: CourseInfo? = null
) : DiffableItem {
    override fun getViewType(): Int = R.layout.modules_study_lesson_item

    /**
     * The property is mutable so a caller can put fresh lesson data on the same item. A registered
     * patch can veto the write by reporting isSupported, which leaves the old value in place.
     */
    var lessonInfo: LessonInfo = lessonInfo
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15635).isSupported) {
                return
            }
            field = value
        }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        // The patched result is cast unchecked to the holder type.
        val `_proxy_result` = PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 15636)
        if (`_proxy_result`.isSupported) {
            return `_proxy_result`.result as BaseItemViewHolder<out DiffableItem>
        }
        return LiveCourseViewHolder(view)
    }

    override fun isSameItem(item: DiffableItem): Boolean {
        val `_proxy_result` = PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 15637)
        if (`_proxy_result`.isSupported) {
            return `_proxy_result`.result as Boolean
        }
        return super.isContentSame(item)
    }

    override fun isContentSame(item: DiffableItem): Boolean {
        val `_proxy_result` = PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 15638)
        if (`_proxy_result`.isSupported) {
            return `_proxy_result`.result as Boolean
        }
        return super.isSameItem(item)
    }

    /**
     * This single hook slot is shared by every LessonItem and handed to each PatchProxy.proxy call
     * above.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
