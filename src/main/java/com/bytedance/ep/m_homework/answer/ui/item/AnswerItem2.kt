/*
 * List item for one answer text field. It holds the initial text, which is empty by default,
 * reports the answer input layout as its view type and creates an AnswerInputHolder for that
 * layout.
 */
package com.bytedance.ep.m_homework.answer.ui.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AnswerItem2(val data: String = "") : DiffableItem {

    companion object {
        @JvmStatic
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType(): Int = HomeworkResources.LayoutRes.answerInputItem

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return AnswerInputHolder(view)
    }
}
