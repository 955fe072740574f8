/*
 * Contract for a follow UI. Four show methods each take one state object (content, stop, done,
 * result), alongside start, stop, mute, playback-rate and waveform setters.
 */
package com.edu.classroom.follow.api

import com.edu.classroom.follow.api.state.ContentState
import com.edu.classroom.follow.api.state.DoneState
import com.edu.classroom.follow.api.state.ResultState
import com.edu.classroom.follow.api.state.StopState

interface FollowController {
    fun showContent(contentState: ContentState)
    fun showStop(stopState: StopState)
    fun showDone(doneState: DoneState)
    fun showResult(resultState: ResultState)
    fun start()
    fun stop()
    fun setMuted(isMuted: Boolean)
    fun setPlaybackRate(rate: Double)
    fun setWaveform(waveform: DoubleArray)
}
