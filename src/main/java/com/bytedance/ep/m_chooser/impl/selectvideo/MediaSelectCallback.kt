/*
 * Declares callbacks for reporting a changed media selection and for checking one item's selection
 * state as an Int.
 */
package com.bytedance.ep.m_chooser.impl.selectvideo

import com.bytedance.ep.MediaModel

interface MediaSelectCallback {
    fun onSelectionChanged(selectedList: List<MediaModel>)
    fun checkSelectState(model: MediaModel, addNew: Boolean, isFull: Boolean, limit: Int, duration: Boolean): Int
}
