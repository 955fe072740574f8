/*
 * A list item for course info that uses the courseInfoItem layout as its view type and builds a
 * TeacherViewHolder for its view. Each override first calls PatchProxy.proxy with its own number.
 * When that result reports isSupported, it is returned in place of the method body.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CourseInfoViewHolder(
        var courseInfo: CourseInfo?,
        val expanded: Boolean
) : DiffableItem {
    override fun getViewType(): Int = VideoLessonResources.LayoutRes.courseInfoItem

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(view), this, redirect, false, 20177)
        if (result.isSupported) {
            return result.result as BaseItemViewHolder<out DiffableItem>
        }
        // The holder is built from the view alone, so courseInfo and expanded are not handed to it
        // here.
        return TeacherViewHolder(view)
    }

    override fun isSameItem(other: DiffableItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, redirect, false, 20178)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, redirect, false, 20179)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isSameItem(other)
    }

    companion object {
        /**
         * Starts as null and is passed as the redirect to every PatchProxy.proxy call in this
         * class.
         */
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }
}
