/*
 * Mutable item state whose position and endTime setters also rewrite startTime, so the order in
 * which these three fields are assigned matters.
 */
package com.bytedance.ep.comment.network.data

class CommentMoreItem {

  companion object {}

  private var lastPosition: Long = 0
  var startTime: Long = 0
  var position: Long = 0
    set(value) {
      // remember the previous position before storing the new one
      lastPosition = position
      // Moving position from 100 to 150 adds 50 to startTime.
      val duration = value - lastPosition
      startTime += duration
      field = value
    }

  var playTime: Long = 0

  var endTime: Long = 0
    set(value) {
      field = value
      startTime = endTime
    }

  var pauseTime: Long = 0

  var index: Long = 0
  var selected: Boolean = false

  var index2 = -1
}
