/*
 * Declares the calls a quick-look view makes back into its layer: visibility, play mode, seeking
 * and disabling.
 */
package com.bytedance.ep.m_video_lesson.video.layer.quick_look

interface QuickLookContract {

    interface QuickLookCallback {
        fun setQuickLookVisible(visible: Boolean)
        fun switchPlayMode(relieveQuickLook: Boolean)
        fun seekBackward()
        fun seekForward()
        fun disableQuickLook()
    }
}
