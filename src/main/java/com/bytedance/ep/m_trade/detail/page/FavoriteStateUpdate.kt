/*
 * Animates the bottom bar to the new favorite state, then shows the bubble when favorited or hides
 * the popup bubble otherwise.
 */
package com.bytedance.ep.m_trade.detail.page

internal class FavoriteStateUpdate(private val fragment: GoodsDetailFragment, private val favorite: Boolean) : () -> Unit {
  override fun invoke() {
    fragment.binding.bottomView.run {
      setFavoriteWithAnimator(favorite)
    }
    if (favorite) {
      fragment.bubbleViewManager.showBubble(fragment.bubbleView)
    } else {
      // Hiding is skipped when no popup bubble exists.
      fragment.popupBubbleView?.let {
        fragment.bubbleViewManager.hideBubble(it)
      }
    }
  }
}
