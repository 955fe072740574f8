/*
 * Binds a CardContainerItem into four fixed CardView slots. On each bind, hideAllCards hides every
 * child and resets cardIndex, then bindCard fills slots in list order and advances that shared
 * cursor. Without the reset, a recycled holder would continue from the previous item's last slot.
 */
package com.bytedance.ep.m_mine.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_mine.CardItem
import com.bytedance.ep.m_mine.OnCardClickListener
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.m_mine.widget.CardView
import com.bytedance.services.apm.api.EnsureManager

class CardGroupViewHolder(override val containerView: View) :
    BaseItemViewHolder<CardContainerItem>(containerView) {

    private var cardIndex = 0
    private val cardViews = arrayOf(
        containerView.findViewById<CardView>(R.id.card_first),
        containerView.findViewById<CardView>(R.id.card_second),
        containerView.findViewById<CardView>(R.id.card_third),
        containerView.findViewById<CardView>(R.id.card_fourth),
    ).asList()

    private fun hideAllCards() {
        cardIndex = 0
        (itemView as? ViewGroup)?.apply {
            // Every direct child of the item view is hidden, not only the four cards. INVISIBLE
            // keeps their space in the layout.
            children.forEach { card ->
                card.visibility = View.INVISIBLE
            }
        }
    }

    private fun bindCard(cardItem: CardItem) {
        // A fifth card or any after it is reported through EnsureManager and not shown.
        if (cardIndex >= cardViews.size) {
            EnsureManager.ensureNotReachHere()
            return
        }
        val cardView = cardViews[cardIndex]
        cardView.visibility = View.VISIBLE
        cardView.setIcon(cardItem.badgeCount)
        cardView.setRedDotVisibility(cardItem.highlighted)
        // With title "Orders" and subtitle "3", the card shows "Orders (3)".
        if (cardItem.subtitle == null) {
            cardView.setTitle(cardItem.title)
        } else {
            cardView.setTitle("${cardItem.title} (${cardItem.subtitle})")
        }
        cardView.setOnClickListener {
            // The listener is looked up when the card is clicked, and nothing happens if none is
            // found.
            findDependency(OnCardClickListener::class.java)?.onCardClick(
                cardItem.cardType,
                cardItem,
            )
        }
        cardIndex += 1
    }


    override fun bind(item: CardContainerItem) {
        super.bind(item)
        val cardItemList = item.getCardItems()
        hideAllCards()
        cardItemList.forEach(::bindCard)
    }
}
