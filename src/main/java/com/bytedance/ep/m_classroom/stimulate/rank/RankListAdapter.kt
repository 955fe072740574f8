package com.bytedance.ep.m_classroom.stimulate.rank

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_classroom.stimulate.common.AwardRankItem
import com.bytedance.ep.m_classroom.stimulate.rank.trophy.AwardRankAdapter

/**
 * The rank sheet's grid: one award card per item, placeholders included.
 */
class RankListAdapter : RecyclerView.Adapter<AwardRankAdapter.AwardRankViewHolder>() {
    private val cards = AwardRankAdapter()
    private var items: List<AwardRankItem> = emptyList()

    fun setData(list: List<AwardRankItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AwardRankAdapter.AwardRankViewHolder =
        cards.recreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: AwardRankAdapter.AwardRankViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
