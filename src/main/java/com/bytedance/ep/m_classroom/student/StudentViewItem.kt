/*
 * Row model for one student; its generated equals compares all five fields, and it links the
 * student row layout to StudentViewHolder2 for the list adapter.
 */
package com.bytedance.ep.m_classroom.student

import android.view.View

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_classroom.ClassroomResources

import edu.drariza.common.UserAwardAttr

data class StudentViewItem(
        val userId: String,
        val name: String,
        val avatar: String,
        val online: Boolean,
        val userAwardAttr: UserAwardAttr?
) : DiffableItem {
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return StudentViewHolder2(view)
    }

    override fun getViewType(): Int {
        return ClassroomResources.Layout2.studentListItem
    }
}
