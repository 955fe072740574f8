/*
 * Measures microphone loudness and publishes it as LiveData. startRecording creates a 16 kHz mono
 * 16-bit PCM recorder from the voice-communication source and sends averaged volume levels to
 * volume on the main thread. It also drains the recorder's raw buffer stream in 20 ms windows on
 * an io thread. A one-second delay after each start holds back volume samples until it has passed.
 * The shared recording and delayPassed flags track whether audioRecorder holds an active recorder
 * and whether that warm-up is over; stopRecording clears both, so the next start builds a fresh
 * recorder.
 */
package com.edu.aperture

import android.media.AudioFormat
import android.media.MediaRecorder
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.record.AudioRecorder
import com.edu.classroom.base.record.AudioRecorderFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AudioVolumeMonitor {

    /**
     * Assigned only inside startRecording, so the methods that read it first check recording or
     * isInitialized to avoid touching it before the first start.
     */
    lateinit var audioRecorder: AudioRecorder

    private var recording = false
    /**
     * Stays false until one second after the latest startRecording; volume samples that arrive
     * earlier are dropped by the filter.
     */
    private var delayPassed = false
    private var delayDisposable: Disposable? = null
    private var bufferDisposable: Disposable? = null

    private val recorderFactory: AudioRecorderFactory by lazy {
        AudioRecorderFactory()
    }
    private val volume: MutableLiveData<Int> = MutableLiveData()

    @JvmName("obtainRecorderFactory")
    private fun getRecorderFactory(): AudioRecorderFactory {
        return recorderFactory
    }

    private fun flushRecorder() {
        if (!recording) return
        audioRecorder.reset()
    }

    private fun startRecorder(): AudioRecorder {
        val audioRecord = getRecorderFactory().createRecorder(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        recording = true
        // Worked example: a buffer of samples 10, 20, 30 and 40 averages to 25, normalizes to 1.25
        // and is published as 1, because toInt truncates.
        audioRecord.getVolumeObservable()
                .filter { delayPassed }
                .observeOn(AndroidSchedulers.mainThread())
                .buffer(4)
                .map { doubles: List<Double> ->
                    // Always averaged over a full buffer of 4 samples
                    normalizeVolume(doubles.sum() / 4)
                }
                .subscribe { volume: Double -> this.volume.value = volume.toInt() }
        return audioRecord
    }

    fun stopRecording() {
        if (!recording) return

        audioRecorder.stop2()
        audioRecorder.release2()
        recording = false
        delayPassed = false
    }

    /**
     * Returns false without reading audioRecorder when no recorder is active.
     */
    fun isRecording(): Boolean = if (!recording) false else audioRecorder.isRecording()

    fun startRecording() {
        // If an active recorder already reports recording, the call does nothing and the warm-up
        // delay is not restarted.
        if (this::audioRecorder.isInitialized && recording) {
            if (audioRecorder.isRecording()) return
        }

        // Disposing the previous timer still runs its doFinally, which sets delayPassed to true,
        // so the reset to false has to come after the dispose.
        delayDisposable?.dispose()
        delayPassed = false
        delayDisposable = Single.just(0)
                .delay(1000, TimeUnit.MILLISECONDS)
                .doFinally {
                    delayPassed = true
                }
                .subscribe()

        // Reuses the active recorder when one exists, for example one that stopped recording by
        // itself; otherwise it creates a new one.
        if (!recording) {
            audioRecorder = startRecorder()
        }

        audioRecorder.start()
        bufferDisposable?.dispose()
        // Each non-empty 20 ms window of raw buffers resets the recorder through flushRecorder.
        // reduce concatenates all the windows, and the combined list is discarded when the stream
        // completes.
        bufferDisposable = audioRecorder.getBufferObservable()
                .observeOn(Schedulers.io())
                .buffer(20, TimeUnit.MILLISECONDS)
                .filter { it.isNotEmpty() }
                .doOnNext { flushRecorder() }
                .reduce { list1, list2 -> list1 + list2 }
                .doOnComplete { flushRecorder() }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Result is ignored.
                }, {
                    // Errors are ignored.
                })
    }

    /**
     * For example, an averaged level of 30.0 becomes 1.5.
     */
    fun normalizeVolume(volume: Double): Double = volume / 20

    fun getVolume(): MutableLiveData<Int> {
        return volume
    }

    fun onSpeechStarted(speechId: String) {

    }

    companion object
}
