/*
 * Callback fired when the list enters or leaves offline edit mode.
 */
package com.bytedance.ep.m_mine.collectioncourse.callback

interface CollectionEditListener {
    fun onEditModeChanged(inOfflineEditMode: Boolean)
}
