package com.bytedance.ep.m_chooser.impl.selectvideo

import com.bytedance.ep.MediaModel

/**
 * Keeps the videos picked in the chooser's video-select mode (where the chosen media are handed
 * here and cleared from the shared MediaManager) and tells the callback of each change.
 */
class VideoSelectController(private val callback: MediaSelectCallback?) {

    private val selected = mutableListOf<MediaModel>()

    fun updateSelection(selectedMedia: List<MediaModel>) {
        selected.clear()
        selected.addAll(selectedMedia)
        callback?.onSelectionChanged(selected.toList())
    }

    /**
     * A picked item joins the list (in single mode, or a video outside multi mode, it replaces
     * it); an unpicked one leaves it.
     */
    fun onMediaSelectionChanged(model: MediaModel, isSelected: Boolean, isVideo: Boolean,
                                selectMode: Int, needMultiMode: Boolean) {
        if (isSelected) {
            if (selectMode == 0 || (isVideo && !needMultiMode)) {
                selected.clear()
            }
            if (!selected.contains(model)) {
                selected.add(model)
            }
        } else {
            selected.remove(model)
        }
        callback?.onSelectionChanged(selected.toList())
    }
}
