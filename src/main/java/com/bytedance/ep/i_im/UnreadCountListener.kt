/*
 * Receives the new unread count as an Int, registered and unregistered through IIMService.
 */
package com.bytedance.ep.i_im

interface UnreadCountListener {
    fun onUnreadCountChanged(unreadCount: Int)
}
