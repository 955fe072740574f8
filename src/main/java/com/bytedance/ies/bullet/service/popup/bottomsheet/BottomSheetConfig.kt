/*
 * BottomSheetConfig holds bottom-sheet settings whose peek defaults come from the world size.
 * `peekWidth` equals `worldWidth`, and `peekHeight` is `worldHeight` times `DEFAULT_PEEK_HEIGHT`,
 * truncated. For example, 1000 gives 730. `dragMaxHeight` is the only mutable field.
 */
package com.bytedance.ies.bullet.service.popup.bottomsheet

import com.bytedance.ies.bullet.service.popup.BasePopUpFragment

data class BottomSheetConfig(
  val mode: Int = 0,
  val worldWidth: Int = 0,
  val worldHeight: Int = 0,
  val touchLimit: Int = 0,
  val peekWidth: Int = worldWidth,
  val peekHeight: Int = (worldHeight.toFloat() * DEFAULT_PEEK_HEIGHT).toInt(), // 默认peek高度为整个高度 * 默认peek比例
  val radius: Int = -1, // 默认圆角大小
  val cancelableProvider: BasePopUpFragment.CancelableProvider? = null,
  var dragMaxHeight: Int = 0,
  val dragByGesture: Boolean = false,
  val dragFollowGesture: Boolean = true,
  val dragBack: Boolean = true
) {
  companion object {
    const val DEFAULT_PEEK_HEIGHT = 0.73f
  }
}
