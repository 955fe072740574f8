/*
 * Requests one page of chat history for a user type; the RxJava Completable carries no data, only
 * completion or error.
 */
package com.drariza.scene.chat.callback

import edu.drariza.chat.GetChatHistoryUserType
import io.reactivex.Completable

/**
 * 聊天历史获取器接口
 * 定义聊天历史数据获取的功能
 */
interface ChatHistoryFetcher {
    fun fetchChatHistory(pageSize: Int, userType: GetChatHistoryUserType): Completable
}
