package com.bytedance.ep.m_mine.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.i_account.extensions.areLogin
import com.bytedance.ep.m_mine.CardType
import com.bytedance.ep.m_mine.OnCardClickListener
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.m_mine.report.MineReporter
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.router.j
import kotlinx.android.synthetic.main.item_mine_lesson_history_list.view.*

class CellListViewHolder(override val containerView: View) :
    BaseItemViewHolder<CellListItem>(containerView) {
    private val adapter = ItemList()

    private val spacing = ResourceUtils.dpToPxInt(16)

    init {
        itemView.rvLessonHistoryList.apply {
            layoutManager = LinearLayoutManager(context).also {
                it.orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = this@CellListViewHolder.adapter
        }

        itemView.btToStudy.setOnClickListener {
            MineReporter.reportEntranceClick("go_to_study")
            // The route pops back to the home page and selects the feed tab rather than pushing a
            // new page.
            j.a(containerView.context, "//native_home").a("pop_until_home_page", true)
                .a("target", "feed").a()
        }
        containerView.llViewHistory.setOnClickListener {
            // The listener is looked up at click time, so a missing dependency makes the tap do
            // nothing.
            val callback = findDependency(OnCardClickListener::class.java)
            callback?.onCardClick(CardType.VIEW_HISTORY, null)
        }
    }

    override fun bind(item: CellListItem) {
        super.bind(item)
        containerView.tvLessonHistoryTitle.text =
                ResourceUtils.getString(R.string.mine_continue_study)
        val cells = item.cells
        if (cells != null && cells.isNotEmpty()) {
            containerView.llViewHistory.visibility = View.VISIBLE
            containerView.tvViewHistory.text = ResourceUtils.getString(R.string.mine_view_history)
            itemView.rvLessonHistoryList.visibility = View.VISIBLE
            itemView.groupLoginButton.visibility = View.GONE

            // leading spacer before the first lesson card
            val items = arrayListOf<DiffableItem>()
            // This spacer gives a 16dp left inset without padding the whole list.
            items.add(SpacerItem(width = spacing))

            // At most five lesson cards are shown; e.g. eight cells yield the spacer plus cards 0
            // to 4.
            val finalItems = if (cells.size > 5) {
                cells.subList(0, 5)
            } else {
                cells
            }
            for (i in finalItems) {
                items.add(i)
            }

            // Items are appended, not replaced, so rebinding this holder with new data adds to
            // whatever the adapter already holds.
            adapter.appendAll(items)
        } else {
            containerView.llViewHistory.visibility = View.GONE
            // Signed-out users see the login hint without the study button; signed-in users with
            // no history get the button that routes to the home feed.
            if (!areLogin(this)) {
                itemView.rvLessonHistoryList.visibility = View.GONE
                itemView.groupLoginButton.visibility = View.VISIBLE
                itemView.tvTitle.text =
                        ResourceUtils.getString(R.string.mine_not_login_hint)
                itemView.btToStudy.visibility = View.GONE
            } else {
                itemView.rvLessonHistoryList.visibility = View.GONE
                itemView.groupLoginButton.visibility = View.VISIBLE
                itemView.tvTitle.text = ResourceUtils.getString(R.string.mine_no_lesson_participate)
                itemView.btToStudy.visibility = View.VISIBLE
            }
        }
    }
}
