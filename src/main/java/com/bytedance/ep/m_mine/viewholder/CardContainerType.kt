/*
 * The kind of card group a CardContainerItem stands for.
 */
package com.bytedance.ep.m_mine.viewholder

enum class CardContainerType {
    MY_CONTENT, MY_ACCOUNT, OTHER
}
