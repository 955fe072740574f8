/*
 * Declares the HTTP endpoint that posts a PrivateChatRequest and emits one PrivateChatResponse.
 * The companion holds a lazily built implementation from the shared classroom network service.
 */
package com.edu.aperture.private_chat

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.stage.PrivateChatRequest
import edu.drariza.stage.PrivateChatResponse
import io.reactivex.Single

interface PrivateChatService {
    @Retry(2)
    @POST("/classroom/media/private_chat/v1/private_chat/")
    fun act(@Body req: PrivateChatRequest): Single<PrivateChatResponse>

    companion object {
        // Nothing is built until serviceLazy is first read, so ClassroomConfig2.instance must have
        // its network service ready by then.
        private val serviceLazy = lazy {
            ClassroomConfig2.instance.networkService.create(
                PrivateChatService::class.java
            )
        }
    }
}
