/*
 * Fills one student row from a StudentViewItem, showing the avatar, the name, and like and trophy
 * counts read from the award list. Offline students are dimmed.
 */
package com.bytedance.ep.m_classroom.student

import android.view.View
import android.widget.TextView

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_classroom.ClassroomResources
import com.facebook.drawee.view.SimpleDraweeView

import edu.drariza.common.AwardCurrency

class StudentViewHolder2(override val containerView: View) : BaseItemViewHolder<StudentViewItem>(containerView) {
    override fun bind(item: StudentViewItem) {
        super.bind(item)
        containerView.findViewById<SimpleDraweeView>(ClassroomResources.Id.studentAvatar).setImageURI(item.avatar)
        containerView.findViewById<TextView>(ClassroomResources.Id.studentName).text = item.name
        // Takes the first award with the matching currency. A null award attribute, a null list or
        // no match shows 0.
        val trophyCount = item.userAwardAttr?.awards?.firstOrNull { it.currency == AwardCurrency.AwardCurrencyTrophy }?.number ?: 0
        val likeCount = item.userAwardAttr?.awards?.firstOrNull {it.currency == AwardCurrency.AwardCurrencyLike }?.number ?: 0
        containerView.findViewById<TextView>(ClassroomResources.Id.studentLikeCount).text = likeCount.toString()
        containerView.findViewById<TextView>(ClassroomResources.Id.studentTrophyCount).text = trophyCount.toString()
        // Set on every bind so a reused row never keeps the previous student's opacity.
        containerView.alpha = if (item.online) 1f else 0.4f
    }
}
