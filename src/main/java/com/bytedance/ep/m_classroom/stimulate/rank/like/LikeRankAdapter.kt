/*
 * Shows a like ranking in a RecyclerView, highlighting the signed-in user's row, and ends the list
 * with a footer row. submitList trims the incoming list to characterLimit entries and appends a
 * blank AwardRankItem; getItemViewType treats the last position as that footer. onCreateViewHolder
 * and onBindViewHolder then route footer positions to FooterViewHolder and all others to
 * RankItemViewHolder. Each method first calls PatchProxy with the shared changeQuickRedirect field
 * and an id, and returns the proxy's result instead of running its own logic when isSupported is
 * true.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.like

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.group.GroupInfoHolder
import com.bytedance.ep.m_classroom.stimulate.common.AwardRankItem
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.base.config.ClassroomConfig2
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The diff callback decides whether a row is the same item from equality of the whole
 * AwardRankItem, and whether it must be rebound from userId, number and currency only.
 */
class LikeRankAdapter : ListAdapter<AwardRankItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<AwardRankItem>() {
    override fun areItemsTheSame(oldItem: AwardRankItem, newItem: AwardRankItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(oldItem, newItem), this, changeQuickRedirect, false, 10100)
        return if (result.isSupported) {
            result.result as Boolean
        } else oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: AwardRankItem, newItem: AwardRankItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(oldItem, newItem), this, changeQuickRedirect, false, 10101)
        return if (result.isSupported) {
            result.result as Boolean
        } else oldItem.userId == newItem.userId && oldItem.number == newItem.number && oldItem.currency == newItem.currency
    }
}) {

    // This relies on submitList always ending a non-empty list with the footer item. With 12
    // ranked entries, itemCount is 13, so position 12 is the footer and positions 0 to 11 are rank
    // rows. An empty list has no positions, so no footer appears.
    override fun getItemViewType(position: Int): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 10105)
        return if (result.isSupported) {
            result.result as Int
        } else {
            if (position >= itemCount - 1) ITEM_TYPE_FOOTER else ITEM_TYPE_RANK
        }
    }

    // Returns the highlight color only when userId is non-empty and equals the account's userId. A
    // null or empty id always gets the default color, even if the account id is also empty.
    private fun getRankColor(userId: String?): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(userId), this, changeQuickRedirect, false, 10107)
        return if (result.isSupported) {
            result.result as Int
        } else {
            if (!userId.isNullOrEmpty() && userId == ClassroomConfig2.instance.accountInfo.userId()) {
                Color.parseColor("#F1AD3E")
            } else {
                Color.parseColor("#EFEFEF")
            }
        }
    }

    // Keeps at most characterLimit entries and appends an empty item that is shown as the footer.
    override fun submitList(list: List<AwardRankItem>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, 10109).isSupported) {
            return
        }
        // A null or empty input submits an empty list, so no footer item is added and no row is
        // shown.
        val newList = if (list.isNullOrEmpty()) {
            emptyList()
        } else {
            ArrayList<AwardRankItem>().apply {
                // With 45 entries, only the first 30 are kept and the footer goes at position 30.
                // With 12 entries, all are kept and the footer goes at position 12.
                if (list.size > characterLimit) {
                    addAll(list.subList(0, characterLimit))
                } else {
                    addAll(list)
                }
                add(AwardRankItem())
            }
        }
        super.submitList(newList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this, changeQuickRedirect, false, 10106)
        return if (result.isSupported) {
            result.result as RecyclerView.ViewHolder
        } else {
            if (viewType == ITEM_TYPE_FOOTER) {
                FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.like_rank_list_foot, parent, false))
            } else {
                RankItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.like_rank_list_item, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, position), this, changeQuickRedirect, false, 10104).isSupported) {
            return
        }
        // The holder type was chosen by viewType, so the blank footer item is never passed to
        // bind.
        if (holder is RankItemViewHolder) {
            holder.bind(getItem(position))
        } else if (holder is FooterViewHolder) {
            holder.updateVisibility(position)
        }
    }

    inner class RankItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rankText: TextView = itemView.findViewById(R.id.tv_like_rank)
        private val avatarView: SimpleDraweeView = itemView.findViewById(R.id.sdv_avatar_like)
        private val nameText: TextView = itemView.findViewById(R.id.tv_name)
        private val likeCountText: TextView = itemView.findViewById(R.id.tv_like_num)
        private val groupText: TextView = itemView.findViewById(R.id.tv_group)

        /**
         * Sets every field and visibility on each call because a recycled holder still shows the
         * values of the row it was last bound to.
         */
        fun bind(item: AwardRankItem) {
            if (PatchProxy.proxy(arrayOf<Any>(item), this, changeQuickRedirect, false, 10103).isSupported) {
                return
            }
            avatarView.setImageURI(item.avatarUrl)
            nameText.text = item.userName
            // A null or blank groupName hides the group label. Otherwise the label shows the name
            // mapped through GroupInfoHolder.getRankName. The run block is reached only in the
            // first case, because the let block returns Unit.
            item.groupName?.takeUnless {
                it.isBlank()
            }?.let {
                groupText.text = GroupInfoHolder.getRankName(it)
                groupText.visibility = View.VISIBLE
            } ?: kotlin.run {
                groupText.visibility = View.GONE
            }
            likeCountText.text = item.number.toString()
            // index is zero-based, so an item with index 0 is shown as rank 1. The displayed rank
            // comes from the item, not from the adapter position.
            rankText.text = (item.index + 1).toString()
            // The same color is applied to name, like count and rank so the signed-in user's whole
            // row stands out.
            val userColor = getRankColor(item.userId)
            nameText.setTextColor(userColor)
            likeCountText.setTextColor(userColor)
            rankText.setTextColor(userColor)
        }
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val footerText: TextView = itemView.findViewById(R.id.tv_like_foot)

        fun updateVisibility(position: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 10102).isSupported) {
                return
            }
            // The footer sits at position characterLimit only when the list was cut to the limit.
            // That is the only case in which its text is shown. For a shorter list, for example a
            // footer at position 12, the text is hidden.
            if (position >= characterLimit) {
                footerText.visibility = View.VISIBLE
            } else {
                footerText.visibility = View.GONE
            }
        }

    }

    companion object {
        /**
         * Caps the number of ranked rows and also marks the footer position at which the footer
         * text becomes visible.
         */
        private const val characterLimit = 30
        private const val ITEM_TYPE_RANK = 0
        private const val ITEM_TYPE_FOOTER = 1

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
