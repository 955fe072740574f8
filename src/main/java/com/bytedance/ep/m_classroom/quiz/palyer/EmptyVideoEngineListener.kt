/*
 * Implements every VideoEngineListener callback as an empty body, so a subclass overrides only the
 * events it needs. QuizAudioPlayerHelper's event listener does this for prepare, completion and
 * error.
 */
package com.bytedance.ep.m_classroom.quiz.palyer

import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.utils.Error

open class EmptyVideoEngineListener : VideoEngineListener {
    override fun onVideoSizeChanged(videoEngine: TTVideoEngine?, width: Int, height: Int) {

    }

    override fun onPrepare(videoEngine: TTVideoEngine?) {

    }

    override fun onPrepared(videoEngine: TTVideoEngine?) {

    }

    override fun onError(error: Error?) {

    }

    /**
     * Unlike the other callbacks, this one receives only a status code and no engine reference.
     */
    override fun onVideoStatusException(status: Int) {

    }

    override fun onCompletion(videoEngine: TTVideoEngine?) {

    }

    override fun onBufferingUpdate(videoEngine: TTVideoEngine?, percent: Int) {

    }

    override fun onStreamChanged(videoEngine: TTVideoEngine?, type: Int) {

    }

    override fun onPlaybackStateChanged(videoEngine: TTVideoEngine?, playbackState: Int) {

    }

    override fun onLoadStateChanged(videoEngine: TTVideoEngine?, loadState: Int) {

    }

    override fun onRenderStart(videoEngine: TTVideoEngine?) {
    }
}
