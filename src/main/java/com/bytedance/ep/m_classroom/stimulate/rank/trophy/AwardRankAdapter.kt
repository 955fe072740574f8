/*
 * Shows award rank entries in a RecyclerView as a ListAdapter, whose DiffUtil callback decides
 * which rows change when a new list is submitted. onCreateViewHolder hands off to
 * recreateViewHolder, which inflates the row layout. onBindViewHolder hands off to rebindItem,
 * which looks up the item and calls AwardRankViewHolder.bind to fill avatar, name, name colour,
 * trophy icon and count. Every method except the two overrides first calls PatchProxy with its own
 * id; when the result reports support, the patch's result is returned or the normal body is
 * skipped. The adapter and the holder each keep their own static patchRedirect, which all their
 * methods read.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.trophy

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.stimulate.common.AwardRankItem
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.base.config.ClassroomConfig2
import com.facebook.drawee.view.SimpleDraweeView

class AwardRankAdapter :
    ListAdapter<AwardRankItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<AwardRankItem>() {
        /**
         * Items count as the same only when == holds, which calls AwardRankItem.equals on the
         * whole object.
         */
        override fun areItemsTheSame(oldItem: AwardRankItem, newItem: AwardRankItem): Boolean {
            val performHotfix = PatchProxy.proxy(arrayOf<Any?>(oldItem, newItem), this, patchRedirect, false, 10136)
            if (performHotfix.isSupported) {
                return performHotfix.result as Boolean
            }
            return oldItem == newItem
        }

        /**
         * Only userId, number and currency are compared, so two items that differ only in other
         * fields, such as avatarUrl or userName, are reported as having unchanged content.
         */
        override fun areContentsTheSame(oldItem: AwardRankItem, newItem: AwardRankItem): Boolean {
            val performHotfix = PatchProxy.proxy(arrayOf<Any?>(oldItem, newItem), this, patchRedirect, false, 10137)
            if (performHotfix.isSupported) {
                return performHotfix.result as Boolean
            }
            return oldItem.userId == newItem.userId &&
                    oldItem.number == newItem.number && oldItem.currency == newItem.currency
        }
    }) {

    companion object {
        // Hotfix redirect; when set, patched methods are dispatched through it.
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The unchecked cast relies on recreateViewHolder being the only place holders are made;
        // any other holder type would throw ClassCastException here.
        rebindItem(holder as AwardRankViewHolder, position)
    }

    fun rebindItem(holder: AwardRankViewHolder, position: Int) {
        // When a patch handles binding, the row is left as it was, because nothing is returned to
        // the caller.
        val performHotfix = PatchProxy.proxy(arrayOf<Any?>(holder, position), this, patchRedirect, false, 10142)
        if (performHotfix.isSupported) {
            return
        }
        val item = getItem(position)
        holder.bind(item)
    }

    // viewType is ignored, so every row uses the same layout; attachToRoot is false because
    // RecyclerView adds the view to the parent itself.
    fun recreateViewHolder(parent: ViewGroup, viewType: Int): AwardRankViewHolder {
        val performHotfix = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, patchRedirect, false, 10141)
        if (performHotfix.isSupported) {
            return performHotfix.result as AwardRankViewHolder
        }
        return AwardRankViewHolder(
            LayoutInflater.from(parent.context).inflate(
                ClassroomResources.Layout2.awardRankListItem, parent, false)
        )
    }

    class AwardRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            // Hotfix redirect; when set, patched methods are dispatched through it.
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        /**
         * A null or empty id never counts as the signed-in user, even if the account's own id is
         * empty.
         */
        private fun isCurrentUser(userId: String?): Boolean {
            val performHotfix =
                PatchProxy.proxy(arrayOf<Any?>(userId), this, patchRedirect, false, 10138)
            if (performHotfix.isSupported) {
                return performHotfix.result as Boolean
            }
            return if (userId.isNullOrEmpty()) false else ClassroomConfig2.instance.accountInfo.userId() == userId
        }

        /**
         * Three colours are chosen in order: the signed-in user gets #F1AD3E, a null or empty id
         * gets #838DA4, and any other user gets #EFEFEF; for example, an id equal to the account
         * id gives #F1AD3E.
         */
        private fun pickNameColor(userId: String?): Int {
            val performHotfix =
                PatchProxy.proxy(arrayOf<Any?>(userId), this, patchRedirect, false, 10139)
            if (performHotfix.isSupported) {
                return performHotfix.result as Int
            }
            return if (isCurrentUser(userId)) {
                Color.parseColor("#F1AD3E")
            } else if (userId.isNullOrEmpty()) {
                Color.parseColor("#838DA4")
            } else {
                Color.parseColor("#EFEFEF")
            }
        }

        fun bind(item: AwardRankItem) {
            val performHotfix =
                PatchProxy.proxy(arrayOf<Any?>(item), this, patchRedirect, false, 10140)
            if (performHotfix.isSupported) {
                return
            }
            itemView.findViewById<SimpleDraweeView>(ClassroomResources.Id.awardRankAvatar)
                .setImageURI(item.avatarUrl)
            // Only a null userName falls back to the default name string; an empty name is shown
            // as empty.
            itemView.findViewById<TextView>(ClassroomResources.Id.awardRankUserName)
                .text = item.userName ?: itemView.context.getString(ClassroomResources.StringRes.defaultUserName)
            itemView.findViewById<TextView>(ClassroomResources.Id.awardRankUserName)
                .setTextColor(pickNameColor(item.userId))

            // A count above 0 shows the active trophy, and 0 or a negative count shows the
            // inactive one.
            itemView.findViewById<ImageView>(ClassroomResources.Id.awardRankTrophyIcon)
                .setImageResource(
                    if (item.number > 0)
                        ClassroomResources.Drawable2.trophyActive
                    else
                        ClassroomResources.Drawable2.trophyInactive
                )
            // The text is always set, but the next steps hide it for small counts.
            itemView.findViewById<TextView>(ClassroomResources.Id.awardRankCount)
                .text = item.number.toString()

            // For example, number 1 shows the active trophy with the count hidden, while number 3
            // shows "3".
            itemView.findViewById<TextView>(ClassroomResources.Id.awardRankCount)
                .setVisibility(if (item.number > 1) View.VISIBLE else View.GONE)
            // This condition is the inverse of the count's, so the mark and the count are always
            // shown or hidden together.
            itemView.findViewById<TextView>(ClassroomResources.Id.awardRankCountMark)
                .setVisibility(if (item.number <= 1) View.GONE else View.VISIBLE)
        }
    }
}
