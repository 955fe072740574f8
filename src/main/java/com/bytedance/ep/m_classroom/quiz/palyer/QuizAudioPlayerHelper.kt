/*
 * Plays a quiz question's audio through one lazily created video engine and reports play states to
 * a single listener. playQuestion creates the engine if absent, attaches a new event listener
 * bound to that question, and starts playback only when the engine has not started. That event
 * listener logs prepare, completion and error, retries play up to three times on error, and on
 * completion releases the engine and records the question id. Played ids survive releases until
 * clearPlayed, and thrown engine errors are reported rather than propagated.
 */
package com.bytedance.ep.m_classroom.quiz.palyer

import com.bytedance.ep.m_classroom.logging.ClassroomLogger
import com.bytedance.ep.m_classroom.utils.toBundle
import com.bytedance.ep.m_classroom.utils.toJsonObject
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.Error

class QuizAudioPlayerHelper {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null until initEngine runs, and set back to null by a release that completes without
     * throwing.
     */
    private var engine: TTVideoEngine? = null
    private var audioListener: AudioStateListener? = null
    /**
     * Consecutive error retries; reset by release and after the fourth error in a row.
     */
    private var retryCount = 0
    /**
     * Grows on each completion and is emptied only by clearPlayed, not by release.
     */
    private val playedQuestionIds = mutableSetOf<String>()

    val listener: AudioStateListener? get() = audioListener

    interface AudioStateListener {
        fun onAudioStateChange(@AudioPlayState state: Int)
    }

    /**
     * A new instance is attached on each playQuestion call, sharing one eventParams map that
     * onError adds to.
     */
    private class AudioEventListener(
        private val eventParams: MutableMap<String, Any?>,
        private val outer: QuizAudioPlayerHelper,
        private val quizQuestion: QuizQuestionInfo
    ) : EmptyVideoEngineListener() {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onPrepared(engine: TTVideoEngine?) {
            if (PatchProxy.proxy(arrayOf(engine), this, changeQuickRedirect, false, 8764).isSupported) {
                return
            }
            com.bytedance.apm.ApmMonitor.a(
                "classroom_quiz_audio_state",
                1, eventParams.toJsonObject()
            )
            ClassroomLogger.logMessage("classroom_quiz_audio_prepared", eventParams.toBundle())
        }

        override fun onCompletion(engine: TTVideoEngine?) {
            if (PatchProxy.proxy(arrayOf(engine), this, changeQuickRedirect, false, 8762).isSupported) {
                return
            }
            // Releasing first detaches this listener and drops the engine, so the next
            // playQuestion builds a new engine before state 3 is reported.
            outer.release()
            outer.playedQuestionIds += quizQuestion.questionId
            outer.listener?.onAudioStateChange(3)
            ClassroomLogger.logMessage("classroom_quiz_audio_completion", eventParams.toBundle())
        }

        override fun onError(error: Error?) {
            if (PatchProxy.proxy(arrayOf(error), this, changeQuickRedirect, false, 8763).isSupported) {
                return
            }
            // Errors seen with the count at 0, 1 and 2 each call play and increment it; the fourth
            // error reports state 4 and resets the count to 0.
            if (outer.retryCount < 3) {
                outer.play()
                outer.retryCount++
            } else {
                outer.listener?.onAudioStateChange(4)
                outer.retryCount = 0
            }
            // The message stays in the shared map, so later prepared or completion logs from the
            // same listener also carry it.
            eventParams["error_msg"] = error.toString()
            com.bytedance.apm.ApmMonitor.a(
                "classroom_quiz_audio_state",
                2, eventParams.toJsonObject()
            )
            ClassroomLogger.logMessage("classroom_quiz_audio_error", eventParams.toBundle())
        }
    }

    fun play() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8767).isSupported) {
            return
        }
        try {
            // Does nothing when no engine exists.
            engine?.play()
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    fun clearPlayed() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8765).isSupported) {
            return
        }
        playedQuestionIds.clear()
    }

    fun pause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8771).isSupported) {
            return
        }
        try {
            engine?.pause()
            // State 2 is reported even when there is no engine to pause.
            audioListener?.onAudioStateChange(2)
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    fun release() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8768).isSupported) {
            return
        }
        try {
            // The listener is cleared before stop and release, so this helper's event listener is
            // no longer attached to the engine being torn down.
            engine?.setListener(null)
            engine?.stop()
            engine?.releaseAsync()
            engine = null
            // If any call above throws, the engine reference and retry count keep their old
            // values.
            retryCount = 0
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
        LogHelper.debug("AudioPlayerHelper", "releasePlayer")
    }

    private fun initEngine() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8769).isSupported) {
            return
        }
        // Any existing engine is torn down before a new one replaces it.
        release()
        engine = TTVideoEngine(AppHolder.applicationContext, 0).apply {
            setIntOption(28, 2)
            setIntOption(160, 1)
            setIntOption(21, 1)
            // The configured factory is invoked again for every new engine, so each engine gets
            // its own network client.
            setNetworkClient(
                ClassroomConfig2.instance.playerNetClientFactory.invoke()
            )
        }
    }

    fun setListener(stateListener: AudioStateListener?) {
        // Replaces the single listener; null stops state reports.
        audioListener = stateListener
    }

    fun isPlayed(questionId: String): Boolean {
        val result = PatchProxy.proxy(arrayOf(questionId), this, changeQuickRedirect, false, 8766)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return playedQuestionIds.contains(questionId)
    }

    fun playQuestion(roomId: String, info: QuizQuestionInfo?) {
        if (PatchProxy.proxy(arrayOf(roomId, info), this, changeQuickRedirect, false, 8770).isSupported) {
            return
        }
        // A null question or a blank ossKey does nothing and reports no state, although playback
        // itself uses fullUrl.
        if (info?.ossKey?.isNotBlank() == true) {
            if (engine == null) initEngine()
            val eventParams = mutableMapOf<String, Any?>(
                "room_id" to roomId,
                "question_id" to info.questionId
            )
            engine?.setListener(null)
            // The previous question's listener is detached first, so only this question's events
            // reach the new one.
            engine?.setListener(AudioEventListener(eventParams, this, info))
            try {
                // The question id is passed alongside the URL, and a failure here is reported
                // while the method goes on.
                engine?.setDirectUrlUseDataLoader(info.fullUrl, info.questionId)
            } catch (e: Throwable) {
                EnsureManager.ensureNotReachHere(e)
            }
            // Null-safe equality is false when the engine is null or already started, so then only
            // the source is switched and no state 0 or play call happens.
            if (engine?.isStarted == false) {
                audioListener?.onAudioStateChange(0)
                try {
                    engine?.play()
                } catch (e: Throwable) {
                    EnsureManager.ensureNotReachHere(e)
                }
                ClassroomLogger.logMessage("classroom_quiz_audio_play", eventParams.toBundle())
            }
        }
    }
}
