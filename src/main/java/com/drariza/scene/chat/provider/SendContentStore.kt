package com.drariza.scene.chat.provider

import androidx.lifecycle.MutableLiveData

/**
 * 发送内容存储功能接口
 * 定义消息发送相关信息的获取功能
 */
interface SendContentStore {
    fun getTitleLiveData(): MutableLiveData<String>
}
