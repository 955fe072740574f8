/*
 * Callback that receives a card's type together with its item, which may be null.
 */
package com.bytedance.ep.m_mine

interface OnCardClickListener {
    fun onCardClick(cardType: CardType, cardItem: CardItem?)
}
