/*
 * Pairs a panel view, which shows and dismisses itself, with a listener it notifies when closed.
 */
package com.bytedance.ep.m_video_lesson.video.layer.base

interface PanelController {
    interface PanelListener { //关闭面板需要回调给父组件 Layer
        fun onClosed()
    }

    interface PanelView { //面板组件需要实现的接口
        // 设置组件状态监听
        fun setCallback(listener: PanelListener?)

        // 显示面板
        fun show()

        // 关闭面板
        fun dismiss()
    }
}
