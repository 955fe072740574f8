/*
 * Captures PCM audio from an Android AudioRecord on a single background thread and pushes each
 * filled pool buffer through a PublishSubject. Two derived streams hang off that subject on the
 * computation scheduler: one computes a per-buffer root-mean-square level, and one builds
 * throttled 256-sample windows that are scaled to doubles and handed to an FFT object. The first
 * access to audioRecord, normally through start(), creates the recorder and sets bufferSize, which
 * the buffer pool needs. start(), stop() and release() use a lock on this instance so that a read
 * never overlaps stopping or releasing the recorder.
 */
package com.edu.classroom.follow.record

import android.media.AudioRecord
import ca.uol.aig.fftpack.RealDoubleFFT
import com.edu.classroom.follow.api.FollowApiLogTags
import com.edu.classroom.follow.record.AudioBufferPool.AudioBuffer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt
import kotlin.properties.Delegates

class AudioRecorderImpl(
    private val audioSource: Int,
    private val sampleRate: Int,
    private val channelConfig: Int,
    private val audioFormat: Int
) : AudioRecorder {

    @Volatile
    private var recording: Boolean = false
    @Volatile
    private var initialized: Boolean = false

    /**
     * Set only inside the audioRecord initializer, so reading it earlier throws
     * IllegalStateException.
     */
    private var bufferSize by Delegates.notNull<Int>()
    /**
     * Must first be touched after audioRecord exists, because it reads bufferSize; readLoop and
     * reset() depend on that order.
     */
    private val audioBufferPool by lazy {
        AudioBufferPool(bufferSize, 64)
    }

    private val threadPool by lazy {
        Executors.newSingleThreadExecutor()
    }

    private val audioRecord by lazy {
        // Flags creation before construction so release() knows whether there is a recorder to
        // stop, and can skip it without creating one.
        initialized = true
        bufferSize = AudioRecord.getMinBufferSize(
            sampleRate,
            channelConfig,
            audioFormat
        )
        AudioRecord(
            audioSource,
            sampleRate,
            channelConfig,
            audioFormat,
            bufferSize
        )
    }

    private val bufferPublisher by lazy {
        PublishSubject.create<AudioBuffer>()
    }

    private val transformer by lazy {
        RealDoubleFFT(256)
    }

    private val volume by lazy {
        bufferPublisher.observeOn(Schedulers.computation())
            .map {
                // Root mean square of the 16-bit samples in the buffer
                var sum = 0.0
                var i = 0
                while (i < it.state) {
                    val bytesToShort = bytesToShort(it.data[i], it.data[i + 1])
                    sum += (bytesToShort * bytesToShort).toDouble()
                    i += 2
                }
                // it.state is a byte count, so it.state / 2 is the number of samples; for the
                // bytes of samples 3 and 4, state is 4, sum is 25, and the result is sqrt(12.5),
                // about 3.54.
                sqrt(sum * 1.0 / (it.state / 2))
            }
            .doOnNext { FollowApiLogTags.audioRecorder.debug("volume: $it") }
            .publish()
    }

    private val wave by lazy {
        bufferPublisher.observeOn(Schedulers.computation())
            .concatMap {
                Observable.fromIterable(
                    it.data.asList().subList(0, it.state)
                )
            }
            .buffer(2)
            .filter { it.size == 2 }
            .map { bytesToShort(it[0], it[1]) }
            .buffer(256)
            .filter { it.size == 256 }
            .throttleFirst(80L, TimeUnit.MILLISECONDS)
            .map {
                normalizeSamples(it)
            }
            .publish()
    }

    override fun getBuffers(): Observable<AudioBuffer> {
        return bufferPublisher
    }

    override fun getWaveStream(): Observable<DoubleArray> {
        // publish() with autoConnect subscribes to the buffers only when the first subscriber
        // arrives, and all subscribers share that one pipeline.
        return wave.autoConnect()
    }

    override fun isRecording(): Boolean {
        return recording
    }

    private fun normalizeSamples(samples: MutableList<Short>): DoubleArray {
        val shortArray = DoubleArray(samples.size)
        var i = 0
        val size = samples.size
        while (i < size) {
            shortArray[i] =
                (samples[i]).toDouble() * 1.0 / Short.MAX_VALUE
            i++
        }
        transformer.a(shortArray)
        return shortArray
    }

    private fun readLoop() {
        threadPool.submit {
            while (recording) {
                val buffer = audioBufferPool.acquire()
                // The recording flag is checked again under the lock, because stop() or release()
                // may have cleared it after the loop condition passed.
                val readSize = synchronized(this) {
                    if (!recording) {
                        buffer.release()
                        return@submit
                    }
                    audioRecord.read(buffer.data, 0, buffer.data.size)
                }
                if (readSize > 0) {
                    buffer.setState(readSize)
                    // A published buffer is not released here, unlike the empty and error cases
                    // below.
                    bufferPublisher.onNext(buffer)
                } else if (readSize == 0) {
                    FollowApiLogTags.audioRecorder.log("record empty")
                    buffer.release()
                } else {
                    FollowApiLogTags.audioRecorder.log("record error: $readSize")
                    // A negative read result ends the subject with an error and stops the loop, so
                    // later buffers are never emitted.
                    bufferPublisher.onError(AudioRecordException(readSize))
                    buffer.release()
                    break
                }
            }
        }
    }

    override fun reset() {
        audioBufferPool.forceGc()
    }

    override fun release() {
        // Cleared before the lock so the read loop exits on its next check.
        recording = false
        if (!initialized) {
            return
        }
        synchronized(this) {
            if (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop()
            }
            if (!bufferPublisher.k()) {
                bufferPublisher.onComplete()
            }
            audioRecord.release()
        }
        // The executor cannot be reused, so start() cannot run a new read loop after release().
        threadPool.shutdown()
        initialized = false
    }

    override fun start() {
        // This is the first access to audioRecord, which creates it.
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            throw IllegalStateException("AudioRecord is not initialized")
        }
        if (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
            return
        }
        audioRecord.startRecording()
        recording = true
        readLoop()
    }

    override fun stop() {
        if (!recording) {
            return
        }
        // Cleared before the lock so no new read begins while stop() waits for the current read.
        recording = false
        synchronized(this) {
            audioRecord.stop()
        }
    }

    fun getAudioFormat(): Int {
        return audioFormat
    }

    fun getAudioSource(): Int {
        return audioSource
    }

    fun getChannelConfig(): Int {
        return channelConfig
    }

    fun getSampleRate(): Int {
        return sampleRate
    }
}
