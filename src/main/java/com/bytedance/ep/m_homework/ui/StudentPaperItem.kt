/*
 * Wraps a StudentPaper as an item for diff-based lists. It uses the item_student_paper layout as
 * its view type and creates a StudentPaperViewHolder for each view inflated from that layout.
 */
package com.bytedance.ep.m_homework.ui

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_homework.R
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper

class StudentPaperItem(val studentPaper: StudentPaper) : DiffableItem {
    override fun getViewType(): Int {
        return R.layout.item_student_paper
    }

    override fun createHolder(view: View): StudentPaperViewHolder {
        return StudentPaperViewHolder(view)
    }

    override fun isSameItem(pair: DiffableItem): Boolean {
        return super.isContentSame(pair)
    }

    override fun isContentSame(pair: DiffableItem): Boolean {
        return super.isSameItem(pair)
    }

}
