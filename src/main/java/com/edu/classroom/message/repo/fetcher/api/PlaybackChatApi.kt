/*
 * Downloads playback chat messages with a GET request to a full URL given by the caller. By
 * default it attaches a config object as extra request info and turns common parameters off.
 */
package com.edu.classroom.message.repo.fetcher.api

import com.bytedance.retrofit2.d.h
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Url
import com.bytedance.ttnet.d.d
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface PlaybackChatApi {

    companion object {
        /**
         * This config is a separate instance from PlaybackBoardApi's, though its values are the
         * same. Changing one leaves the other unchanged.
         */
        val config: d = d()
            .apply {
                c = 3000
                d = 3000
                e = 3000
            }
    }

    @GET
    @Retry(1)
    fun getChatMessages(
        @Url url: String,
        @ExtraInfo extra: Any = config,
        @AddCommonParam addCommonParam: Boolean = false
    ): Single<h>
}
