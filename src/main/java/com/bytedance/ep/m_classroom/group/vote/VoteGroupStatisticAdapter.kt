/*
 * Shows group vote statistics as a RecyclerView list of RankCardView rows, framed by two blank
 * anchor rows. Each submitted list is first ordered by the rows' present positions and then
 * stable-sorted by rank, so tied groups keep their place. Without instantBind, updateStatistics
 * ranks by percent and cards animate over 600ms. With instantBind, a GroupVoteProgress instance
 * supplies ordered lists and per-group values through rankListener, and cards are set without
 * animation. Stable ids taken from numeric group_id let a single visible card be found and updated
 * in place.
 */
package com.bytedance.ep.m_classroom.group.vote

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_classroom.group.GroupInfoHolder
import edu.drariza.common.UserGroupInfo
import edu.drariza.vote.GroupStatistic

class VoteGroupStatisticAdapter(private val instantBind: Boolean = false) :
    ListAdapter<GroupStatistic, RecyclerView.ViewHolder>(object :
        DiffUtil.ItemCallback<GroupStatistic>() {
        override fun areItemsTheSame(oldItem: GroupStatistic, newItem: GroupStatistic): Boolean {
            return oldItem.group_id == newItem.group_id
        }

        override fun areContentsTheSame(oldItem: GroupStatistic, newItem: GroupStatistic): Boolean {
            // With instantBind every item counts as changed, so each submitted list rebinds all
            // rows; otherwise only a name or percent change rebinds a row.
            return !instantBind && (oldItem.group_name == newItem.group_name && oldItem.right_percent == newItem.right_percent)
        }
    }) {

    // Set only while the adapter is attached, so holder lookups return nothing when it is
    // detached.
    private var recyclerView: RecyclerView? = null

    inner class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
    inner class RankViewHolder(private val rankCard: RankCardView) :
        RecyclerView.ViewHolder(rankCard) {
        fun bind(data: GroupStatistic, duration: Long) {
            rankCard.bindRank(
                GroupInfoHolder.getDisplayName(data),
                GroupInfoHolder.getRightPercentValue(data),
                GroupInfoHolder.isOwnGroup(data),
                duration
            )
        }

        fun setProgress(progress: Int) {
            rankCard.setProgress(progress)
        }

        fun setName(s: String, isOwnGroup: Boolean) {
            rankCard.setName(s, isOwnGroup)
        }

        fun clearRank() {
            rankCard.clear()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * 实时更新进行中的排名
     */
    private val rankListener: GroupVoteProgress.VoteProgressListener =
        object : GroupVoteProgress.VoteProgressListener {
            override fun onStatisticsChanged(
                newList: List<GroupStatistic>,
                curProgressMap: Map<String, Int>
            ) {
                // Copied because submitList adds the anchors into the list it receives.
                ArrayList(newList)
                    .apply {
                        this@VoteGroupStatisticAdapter.sortByCurrentList(this)
                        if (size > 1) {
                            // The sort is stable, so groups with equal progress keep the order
                            // sortByCurrentList gave them.
                            sortWith(ProgressComparator(curProgressMap))
                        }
                    }
                    .run {
                        this@VoteGroupStatisticAdapter.submitList(this)
                    }
            }

            override fun onGroupValueChanged(groupId: String, value: Int) {
                // Updates one visible card directly, without resubmitting the list; a non-numeric
                // id or an off-screen group is ignored.
                val progressViewHolder = recyclerView?.findViewHolderForItemId(groupId.toLongOrNull() ?: return) as? RankViewHolder
                progressViewHolder?.setProgress(value)
            }
        }

    private var progressSorter: GroupVoteProgress? = null

    init {
        // Needed for findViewHolderForItemId in onGroupValueChanged and updateAssignedGroup.
        setHasStableIds(true)

        if (instantBind) {
            progressSorter = GroupVoteProgress().apply {
                setListener(rankListener)
            }
        }
    }

    private fun sortByCurrentList(list: MutableList<GroupStatistic>) {
        if (list.size > 1) {
            // Example: with currentList [anchor, A, B], input [C, B, A] becomes [A, B, C], because
            // C is not found and maps to 99.
            list.sortWith(Comparator { o1, o2 ->
                // 按照现有位置排，不在现有列表中的排在后面
                val before =
                    currentList.indexOfFirst { it.group_id == o1.group_id }.checkInvalid()
                val after = currentList.indexOfFirst { it.group_id == o2.group_id }.checkInvalid()
                before.compareTo(after)
            })
        }
    }

    private fun Int.checkInvalid() = if (this == -1) 99 else this

    // 首尾两个锚点项使用空白占位
    override fun getItemViewType(position: Int) = if (position == 0 || position == itemCount - 1) 0 else 1

    override fun getItemId(position: Int): Long {
        // Anchor ids are not numeric, so anchors fall back to the default id.
        return getItem(position)?.group_id?.toLongOrNull()
            ?: super.getItemId(position)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? RankViewHolder)?.clearRank()
    }

    // Rebinds on attach, since a cached holder can come back without onBindViewHolder.
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            // The card was cleared on detach, so this rebind restores it; without instantBind it
            // animates up from 0.
            onBindViewHolder(holder, position)
        }
    }

    /**
     * 更新排名数据
     */
    fun updateStatistics(items : List<GroupStatistic>) {
        // With instantBind the items go to progressSorter and the method returns; the ordered list
        // then arrives through rankListener.
        if (instantBind) {
            progressSorter
        } else {
            null
        }?.run {
            updateStatistics(items)
            return
        }

        ArrayList(items)
            .apply {
                this@VoteGroupStatisticAdapter.sortByCurrentList(this)
                if (size > 1) {
                    // Stable sort by percent, highest first, keeping the current order among equal
                    // percents.
                    sortWith(PercentComparator())
                }
            }
            .run {
                submitList(this)
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? RankViewHolder)?.apply {
            if (instantBind) {
                // Live values arrive through onGroupValueChanged, so binding here sets them
                // without animation.
                bind(getItem(position), 0L)
            } else {
                bind(getItem(position), 600L)
            }
        }
    }

    /**
     * 高亮显示已分配的分组
     */
    fun updateAssignedGroup(groupInfo: UserGroupInfo?) {
        groupInfo ?: return
        // Only a visible card is relabelled; a card bound later takes its name and color from
        // GroupInfoHolder instead.
        val reserveId = groupInfo.group_id?.toLongOrNull() ?: return
        (recyclerView?.findViewHolderForItemId(reserveId) as? RankViewHolder)?.apply {
            setName(GroupInfoHolder.getOwnGroupTitle(groupInfo.group_name), true)
        }
    }

    override fun submitList(list: MutableList<GroupStatistic>?) {
        list?.let {
            // Anchors are added after sorting, so they sit first and last, matching the blank
            // positions in getItemViewType.
            it.add(0, topAnchor)
            it.add(it.size, bottomAnchor)
        }
        super.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            RankViewHolder(RankCardView(parent.context))
        } else {
            EmptyViewHolder(View(parent.context))
        }
    }

    companion object {
        private val topAnchor = GroupStatistic("anchor_top", "", "100.0", 0, 0)
        private val bottomAnchor = GroupStatistic("anchor_bottom", "", "0.0", 0, 0)
    }
}
