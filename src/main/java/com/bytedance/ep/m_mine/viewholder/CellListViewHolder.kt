/*
 * Binds the lesson-history card on the mine page. When lessons exist, it fills a nested horizontal
 * list with a leading spacer and up to five lesson rows. Otherwise it hides the list and shows a
 * prompt group whose text and study button depend on login state. Click handlers are wired once in
 * init, while bind only switches visibility and text, so each branch must set every view the other
 * branch changes.
 */
package com.bytedance.ep.m_mine.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.m_mine.CardType
import com.bytedance.ep.m_mine.OnCardClickListener
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.m_mine.report.MineReporter
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.router.SmartRouter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

class CellListViewHolder(override val containerView: View) :
    BaseItemViewHolder<CellListItem>(containerView) {
    /**
     * One adapter lasts for the holder's whole life and is attached to the nested list in init;
     * bind only swaps its data.
     */
    private val adapter = ItemList()

    /**
     * Width of the leading spacer: 16dp converted to pixels once per holder.
     */
    private val spacing = ResourceUtils.dpToPxInt(16)

    init {
        itemView.findViewById<RecyclerView>(R.id.rvLessonHistoryList).apply {
            layoutManager = LinearLayoutManager(context).also {
                it.orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = this@CellListViewHolder.adapter
        }

        itemView.findViewById<Button>(R.id.btToStudy).setOnClickListener {
            MineReporter.reportEntranceClick("go_to_study")
            SmartRouter.buildRoute(containerView.context, "//native_home").withParam("pop_until_home_page", true)
                .withParam("target", "feed").open()
        }
        containerView.findViewById<LinearLayout>(R.id.llViewHistory).setOnClickListener {
            // If no OnCardClickListener is found among the holder's dependencies, the click does
            // nothing.
            val callback = findDependency(OnCardClickListener::class.java)
            callback?.onCardClick(CardType.VIEW_HISTORY, null)
        }
    }

    override fun bind(item: CellListItem) {
        super.bind(item)
        containerView.findViewById<TextView>(R.id.tvLessonHistoryTitle).text =
                ResourceUtils.getString(R.string.mine_continue_study)
        val cells = item.cells
        if (cells != null && cells.isNotEmpty()) {
            // Visibility is set again here because a recycled holder may last have shown the
            // empty-state prompt.
            containerView.findViewById<LinearLayout>(R.id.llViewHistory).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tvViewHistory).text = ResourceUtils.getString(R.string.mine_view_history)
            itemView.findViewById<RecyclerView>(R.id.rvLessonHistoryList).visibility = View.VISIBLE
            itemView.findViewById<Group>(R.id.groupLoginButton).visibility = View.GONE

            // leading spacer before the first lesson card
            val items = arrayListOf<DiffableItem>()
            items.add(SpacerItem(width = spacing))

            // Shows at most five lessons: with eight cells only the first five are kept, which
            // gives six adapter items once the spacer is counted.
            val finalItems = if (cells.size > 5) {
                cells.subList(0, 5)
            } else {
                cells
            }
            for (i in finalItems) {
                items.add(i)
            }

            // Items replace, not follow, whatever the adapter held before, so rebinding this
            // holder shows only the new lessons.
            adapter.setNewData(items)
        } else {
            containerView.findViewById<LinearLayout>(R.id.llViewHistory).visibility = View.GONE
            // Empty history has two prompts: logged-out users see the login hint with the study
            // button hidden, and logged-in users see the no-lesson text with the button visible.
            if (!areLogin2()) {
                itemView.findViewById<RecyclerView>(R.id.rvLessonHistoryList).visibility = View.GONE
                itemView.findViewById<Group>(R.id.groupLoginButton).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTitle).text =
                        ResourceUtils.getString(R.string.mine_not_login_hint)
                itemView.findViewById<Button>(R.id.btToStudy).visibility = View.GONE
            } else {
                itemView.findViewById<RecyclerView>(R.id.rvLessonHistoryList).visibility = View.GONE
                itemView.findViewById<Group>(R.id.groupLoginButton).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTitle).text = ResourceUtils.getString(R.string.mine_no_lesson_participate)
                itemView.findViewById<Button>(R.id.btToStudy).visibility = View.VISIBLE
            }
        }
    }
}
