/*
 * Downloads the playback message file at a URL through a lazily created API and returns its body
 * as an input stream.
 */
package com.edu.classroom.message.repo.fetcher

import com.edu.classroom.base.network.NetworkMonitor
import com.edu.classroom.message.MsgFetchException
import com.edu.classroom.message.repo.fetcher.api.PlaybackMessageApi
import io.reactivex.Single
import java.io.InputStream

class PlaybackMessageNetworkFetcher(private val retrofit: NetworkMonitor) {

    private val playbackMessageApi by lazy {
        retrofit.create(PlaybackMessageApi::class.java)
    }

    fun fetchMessageStream(
        url: String
    ): Single<InputStream> {
        return playbackMessageApi.getPlaybackMessages(url)
            .map { it.d() }
            .onErrorResumeNext {
                Single.error(MsgFetchException(it))
            }
    }
}
