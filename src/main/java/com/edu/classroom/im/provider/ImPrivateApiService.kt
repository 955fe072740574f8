/*
 * Declares a Retrofit-style endpoint that posts a chat-history request as the body and emits the
 * decoded response once through an RxJava Single.
 */
package com.edu.classroom.im.provider

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.drariza.chat.GetChatHistoryRequest
import edu.drariza.chat.GetChatHistoryResponse
import io.reactivex.Single

interface ImPrivateApiService {
    /**
     * 获取聊天历史记录
     */
    @POST("/classroom/chat/v1/get_chat_history/")
    fun getChatHistory(@Body req: GetChatHistoryRequest): Single<GetChatHistoryResponse>
}
