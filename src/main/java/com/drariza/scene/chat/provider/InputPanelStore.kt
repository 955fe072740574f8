package com.drariza.scene.chat.provider

import androidx.lifecycle.LiveData
import com.edu.classroom.im.ui.half.framework.panel.PanelState

/**
 * 聊天面板存储功能接口
 * 定义聊天面板状态的存储和获取功能
 */
interface InputPanelStore {
    fun setPanelState(status: PanelState)
    fun getPanelStateLiveData(): LiveData<PanelState>
}
