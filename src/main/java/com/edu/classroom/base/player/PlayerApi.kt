/*
 * Contract for a media player. Callers set a path or DataSource and a Surface, and control
 * playback with play, pause, seekTo, stop and release. They follow progress, seeks, buffering,
 * readiness, first frame, completion and errors as Observables.
 */
package com.edu.classroom.base.player

import android.view.Surface
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.DataSource
import com.ss.ttvideoengine.Resolution
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.CompletableSubject
import java.util.concurrent.TimeUnit

interface PlayerApi {

    val completable: Completable

    fun pause()

    fun setSurface(surface: Surface)

    val currentPosition: Int

    val duration2: Int

    fun isPlaying(): Boolean

    /**
     * ms defaults to 0, so callers may pass only the target position ts.
     */
    fun seekTo(ts: Int, ms: Long = 0L): Observable<Boolean>

    fun isReleased(): Boolean

    fun observeProgress(): Observable<Int>

    fun observeSeek(): Observable<Pair<Boolean, Long>>

    fun observeErrors(): Observable<PlayerException>

    fun setPath(path: String)

    fun setDataSource(mediaSource: DataSource)

    fun setLooping(value: Boolean)

    fun setStreamType(streamType: Int)

    fun setMute(isMute: Boolean)

    fun waitForPosition(second: Long, time: TimeUnit): Observable<Int>

    fun release()

    fun setPlaybackParams(params: PlaybackParams)

    fun observeReady(): Observable<Boolean>

    fun observeBufferPercent(): Observable<Int>

    fun observeCompleted(): Observable<Boolean>

    fun getResolution(): Resolution

    fun observeFirstFrame(): Observable<Boolean>

    fun getVolume(): Int

    /**
     * Returned as a CompletableSubject, so callers can both observe the prepare signal and
     * complete it.
     */
    fun getPrepareSubject(): CompletableSubject

    fun play()

    fun stop()

    fun addDisposable(it: Disposable)
}
