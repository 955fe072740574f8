/*
 * A list row that holds one group of cards, drawn with the card-container layout by
 * CardGroupViewHolder, which reads them through getCardItems.
 */
package com.bytedance.ep.m_mine.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.CardItem
import com.bytedance.ep.m_mine.CardType
import com.bytedance.ep.m_mine.R

class CardContainerItem(val containerType: CardContainerType, private val cardItemList: List<CardItem>) :
    DiffableItem {

    override fun getViewType(): Int = R.layout.item_mine_card_container

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return CardGroupViewHolder(view)
    }

    fun getCardItems(): List<CardItem> {
        return cardItemList
    }

    /**
     * Scans in list order and returns the first card of that type. Later duplicates are ignored,
     * and null is returned when nothing matches.
     */
    fun findCard(cardType: CardType): CardItem? {
        cardItemList.forEach {
            if (it.cardType == cardType) {
                return it
            }
        }
        return null
    }

}
