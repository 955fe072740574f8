/*
 * Holds one card entry; subtitle, highlighted and phoneNumber can change after construction.
 */
package com.bytedance.ep.m_mine

class CardItem(
    val cardType: CardType,
    val title: String,
    val badgeCount: Int,
    var subtitle: String? = null,
    var highlighted: Boolean = false,
    var phoneNumber: String? = null
) {
}
