/*
 * Callback that receives a new position value when it changes.
 */
package com.bytedance.ep.m_mine.collectioncourse.callback

interface ItemCountListener {
  fun onPositionChanged(position: Int)
}
