/*
 * Fetches a playback message file from a full URL and hands its content back as an InputStream.
 * The API is built lazily from the injected ServiceCreator on the first fetch.
 */
package com.edu.classroom.message.repo.fetcher

import com.bytedance.retrofit2.d.h
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.message.MsgFetchException
import com.edu.classroom.message.repo.fetcher.api.PlaybackMessageApi
import io.reactivex.Single
import java.io.InputStream
import javax.inject.Inject

class PlaybackMessageFetcher @Inject constructor(
    private val retrofit: ServiceCreator
) {
    private val playbackApi by lazy {
        retrofit.create(PlaybackMessageApi::class.java)
    }

    fun fetchPlaybackMessages(url: String): Single<InputStream> {
        return playbackApi.getRoomMessage(url)
            .map { readStream(it) }
            .onErrorResumeNext { toFetchException(it) }
    }

    private fun readStream(it: h) = it.G_()

    private fun toFetchException(it: Throwable) = Single.error<InputStream>(MsgFetchException(it))
}
