package com.bytedance.ep.m_video_lesson.category.listing

import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation

//导听面板监听器
interface NavigationPanelListener {
    // 展开回调
    fun onPanelOpened(orientation: ScreenOrientation)
    // 收起回调
    fun onPanelClosed(orientation: ScreenOrientation)
}
