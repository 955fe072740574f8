/*
 * Feeds a RecyclerView with a list of GroupAward entries, one row per group showing its rank, name
 * and like count. ListAdapter diffs each submitted list on a background thread using the item
 * callback below, then calls onCreateViewHolder to inflate group_rank_item rows and
 * onBindViewHolder to fill them through GroupRankViewHolder.bindItem. Each overridable method
 * first asks PatchProxy with its own redirect field and number, and when that reports isSupported,
 * the proxy's result replaces the method body. Rows for the current user's group get a distinct
 * title and color, both chosen through GroupInfoHolder.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.group

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.group.GroupInfoHolder
import com.bytedance.ep.m_classroom.stimulate.response.GroupAward
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class GroupRankAdapter : ListAdapter<GroupAward, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<GroupAward>() {

        /**
         * Identity is decided by GroupAward's own equals, not by groupId alone, and DiffUtil
         * consults areContentsTheSame only for pairs this returns true for.
         */
        override fun areItemsTheSame(oldItem: GroupAward, newItem: GroupAward): Boolean {
            val result = PatchProxy.proxy(arrayOf(oldItem, newItem), this, itemCallbackChangeQuickRedirect, false, 10085)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return oldItem == newItem
        }

        /**
         * Contents match when groupId, groupName and likeCnt all match, and a false here makes
         * DiffUtil rebind the row in place.
         */
        override fun areContentsTheSame(oldItem: GroupAward, newItem: GroupAward): Boolean {
            val result = PatchProxy.proxy(arrayOf(oldItem, newItem), this, itemCallbackChangeQuickRedirect, false, 10084)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return oldItem.groupId == newItem.groupId
                    && oldItem.groupName == newItem.groupName
                    && oldItem.likeCnt == newItem.likeCnt

        }
    }
) {

    // Redirect slots handed to PatchProxy.proxy: one for the adapter methods, one for the item
    // callback and one for the view holder. They start null, and @JvmField exposes them as plain
    // static fields.
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        var itemCallbackChangeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        var viewHolderChangeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val result = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 10088)
        if (result.isSupported) {
            return result.result as RecyclerView.ViewHolder
        }

        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the root's layout params be resolved.
        val view = LayoutInflater.from(parent.context)
                .inflate(ClassroomResources.Layout2.group_rank_item, parent, false)
        return GroupRankViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, 10087).isSupported) {
            return
        }
        // onCreateViewHolder builds GroupRankViewHolder, and any other holder type falls through
        // the when and stays unbound.
        when (holder) {
            is GroupRankViewHolder -> holder.bindItem(position, getItem(position))
        }
    }

    inner class GroupRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rankText = itemView.findViewById<TextView>(ClassroomResources.Id.tv_group_rank)
        private val nameText = itemView.findViewById<TextView>(ClassroomResources.Id.tv_group_name)
        private val countText = itemView.findViewById<TextView>(ClassroomResources.Id.tv_award_count)

        /**
         * Loaded from the app assets once per view holder, so each later bind on a recycled holder
         * reuses it.
         */
        private val typeface: Typeface = Typeface.createFromAsset(itemView.resources.assets, "fonts/din_alternate_bold.ttf")

        fun bindItem(position: Int, group: GroupAward) {
            if (PatchProxy.proxy(arrayOf(position, group), this, viewHolderChangeQuickRedirect, false, 10086).isSupported) {
                return
            }

            rankText.typeface = typeface
            // Ranks are 1-based, so position 0 shows as 1 and position 4 as 5, which makes the
            // order of the submitted list the ranking.
            rankText.text = "${position.plus(1)}"
            val isOwnGroup = GroupInfoHolder.isCurrentGroup(group.groupId)
            // A null groupName sets the text to null, which shows as empty. Otherwise the own
            // group's name goes through getOwnGroupTitle and every other group's through
            // getRankName.
            nameText.text = group.groupName?.let {
                when {
                    isOwnGroup -> GroupInfoHolder.getOwnGroupTitle(it)
                    else -> GroupInfoHolder.getRankName(it)
                }
            }
            countText.typeface = typeface
            countText.text = group.likeCnt.toString()

            // The current user's own group is highlighted with a different color
            val color = when {
                isOwnGroup -> itemView.resources.getColor(ClassroomResources.ClassroomDimens.own_group_text_color)
                else -> itemView.resources.getColor(ClassroomResources.ClassroomDimens.group_text_color)
            }
            // The same color goes on all three texts, so the whole row shares one highlight state.
            rankText.setTextColor(color)
            nameText.setTextColor(color)
            countText.setTextColor(color)
        }
    }
}
