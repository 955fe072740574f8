/*
 * Renders all course teachers as a nested horizontal list. bind turns each User into a TeacherItem
 * that carries two list-wide flags. It passes any DetailLogCallback found for this holder into the
 * nested adapter's DependencyContainer. It then installs a new adapter and layout manager on every
 * bind. setVisible reports a "teacher" module show to the same callback each time the row becomes
 * visible.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_trade.binding.VhTeacherInfoBinding
import com.bytedance.ep.m_trade.detail.introduction.DetailLogCallback
import com.bytedance.ep.m_trade.detail.introduction.decoration.HorizontalItemDecoration
import com.bytedance.ep.uikit.base.ResourceUtils.dpToPxInt
import com.bytedance.ep.uikit.viewbinding.viewBindings

class TeacherInfoViewHolder2(override val containerView: View) : VisibilityViewHolder<TeacherInfoItem2>(containerView) {

    private val binding by viewBindings<VhTeacherInfoBinding>()
    private var hasIntro: Boolean = false

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)

        if (visible) {
            findDependency(DetailLogCallback::class.java)?.onModuleShow("teacher")
        }
    }

    override fun bind(item: TeacherInfoItem2) {
        super.bind(item)

        // Consumption is enabled only with two or more teachers, the same condition that gives
        // cards a fixed width in TeacherItemViewHolder.
        binding.scrollContainer.setConsumption(item.teacherInfoList.size > 1)
        // True when at least one teacher has a non-empty intro; every card then shows the intro
        // row, and cards without their own intro show a placeholder.
        hasIntro = item.teacherInfoList.any {
            !it.intro.isNullOrEmpty()
        }

        val items = item.teacherInfoList.map {
            TeacherItem(it, hasIntro = hasIntro, hasMultipleTeachers = item.teacherInfoList.size > 1)
        }
        val dependencies = DependencyContainer().apply {
            findDependency(DetailLogCallback::class.java)?.let {
                register(DetailLogCallback::class.java, it)
            }
        }

        val adapter = ItemList(dependencies).apply {
            appendAll(items)
        }

        binding.teacherList.apply {
            // The count check keeps rebinds of this reused RecyclerView from stacking another
            // decoration.
            if (itemDecorationCount == 0) {
                addItemDecoration(HorizontalItemDecoration(15.dpToPxInt(), 8.dpToPxInt()))
            }

            layoutManager = LinearLayoutManager(this@TeacherInfoViewHolder2.context2, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
        }
    }
}
