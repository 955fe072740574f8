package com.drariza.scene.chat.panel

import com.drariza.scene.base.widget.AnimatorBuilder

/**
 * 输入面板动画接口
 * 定义输入面板显示/隐藏的动画功能
 */
interface InputPanelAnimatable {
    fun show(animation: Boolean = false, height: Int = 0): AnimatorBuilder.AnimatorHandle?
    fun hide(animation: Boolean = false, height: Int = 0): AnimatorBuilder.AnimatorHandle?
}
