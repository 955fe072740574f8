/*
 * Supplies the envelope manager used during playback. It reuses the base envelope logic and ties
 * itself to the player through playStatusHandler: a player listener is registered on room entry
 * and removed on exit. After each completed seek, the current envelope snapshot is published again
 * as OFF. Record reads answer UNRECEIVED locally instead of asking the repository.
 */
package com.edu.classroom.envelope.manager

import com.edu.classroom.envelope.api.EnvelopeRepository
import com.edu.classroom.envelope.api.EnvelopeSnapshot
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import javax.inject.Named

class PlaybackEnvelopeManager @Inject constructor(
    @Named("roomId") roomId: String,
    fsmManager: MultiFieldSubscriber,
    envelopeRepo: EnvelopeRepository,
    private val playStatusHandler: PlaybackCallback
) : EnvelopeManagerImpl(roomId, fsmManager, envelopeRepo) {
    /**
     * Becomes true when the player starts or when a seek completes.
     */
    private var active = false

    private val playListener : PlayerListenerStub = object : PlayerListenerStub() {
        override fun onPlayerStart() {
            super.onPlayerStart()
            active = true
        }

        override fun onSeekComplete(complete: Boolean, seekPosition: Long) {
            super.onSeekComplete(complete, seekPosition)
            // Only a completed seek republishes; an incomplete one leaves the snapshot as it is.
            // The snapshot keeps its data but its state is forced to OFF, and nothing is emitted
            // if getEnvelopeInfo() holds no value yet.
            if (complete) {
                active = true
                getEnvelopeInfo().value?.let {
                    getEnvelopeInfo().onNext(EnvelopeSnapshot(EnvelopeState.OFF, it.data))
                }
            }
        }
    }

    override fun enterRoom() {
        super.enterRoom()

        // This only registers playListener with playStatusHandler, after the base entry logic has
        // run.
        initEnvelopeFsm()
    }

    override fun exitRoom() {
        super.exitRoom()
        // Removes playListener through playStatusHandler.onStop, pairing the registration made in
        // enterRoom.
        registerDiffFsmListener()
    }

    private fun initEnvelopeFsm() {
        playStatusHandler.onStart(playListener)
    }

    private fun registerDiffFsmListener() {
        playStatusHandler.onStop(playListener)
    }

    /**
     * Never contacts envelopeRepo. The callback, if given, receives UNRECEIVED at once, and the
     * null return leaves the caller nothing to dispose.
     */
    override fun readEnvelopeRecord(roomId: String, envelopeId: String, callback : ((EnvelopeState) -> Unit)?) : Disposable? {
        callback?.invoke(EnvelopeState.UNRECEIVED)
        return null
    }
}
