/*
 * Holds one student row view. Its bind adds nothing beyond the base holder's bind.
 */
package com.bytedance.ep.m_classroom.student

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder

class StudentViewHolder(override val containerView: View) :
    BaseItemViewHolder<StudentItemDelegate>(containerView) {
    override fun bind(item: StudentItemDelegate) {
        super.bind(item)
    }
}
