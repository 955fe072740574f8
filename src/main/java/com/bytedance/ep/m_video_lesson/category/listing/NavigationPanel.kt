/*
 * Lets a panel be opened, closed or toggled per screen orientation. The default open and close
 * only call notifyListeners with the new state. The toggle asks navigatePanelShown to choose
 * between them.
 */
package com.bytedance.ep.m_video_lesson.category.listing

import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation

//导听panel接口
interface NavigationPanel {
    // 根据当前面板状态切换展开或收起
    fun onNavigationEntranceClick(orientation: ScreenOrientation) {
        // A shown panel closes and a hidden one opens, both for the same orientation.
        if (navigatePanelShown(orientation)) closeNavigatePanel(orientation) else openNavigatePanel(orientation)
    }
    fun addNavigationPanelListener(listener: NavigationPanelListener)
    fun removeNavigationPanelListener(listener: NavigationPanelListener)
    fun notifyListeners(shown: Boolean, orientation: ScreenOrientation)
    //通知监听器面板发生变化
    fun openNavigatePanel(screenOrientation: ScreenOrientation) {
        notifyListeners(true, screenOrientation)
    }
    fun closeNavigatePanel(screenOrientation: ScreenOrientation) {
        notifyListeners(false, screenOrientation)
    }
    fun navigatePanelShown(orientation: ScreenOrientation): Boolean
    fun close()
    fun orientation(): ScreenOrientation
}
