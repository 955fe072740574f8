/*
 * Reads PCM from an AudioRecord on one background thread into pooled buffers and pushes each
 * filled buffer into a PublishSubject, from which the volume and waveform streams are derived on
 * the computation scheduler. start creates the AudioRecord lazily, sets the recording flag and
 * submits the read loop. stop2 clears the flag and stops the recorder under the same monitor the
 * loop reads under. release2 completes the subject, frees the recorder and shuts down the
 * executor. Subscribers own each published buffer and must release it, or the loop blocks once all
 * 64 are held.
 */
package com.edu.classroom.base.record

import android.media.AudioRecord
import app.wavetable.WaveTable
import com.edu.classroom.base.thread.NamedThreadFactory
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt
import kotlin.properties.Delegates

internal class AudioRecorderImpl constructor(
    val audioSource: Int,
    val sampleRate: Int,
    val channelConfig: Int,
    val audioFormat: Int
) : AudioRecorder {
    /**
     * Assigned only inside the audioRecord initializer; reading it earlier throws, which is why
     * the pool is touched only after initialization.
     */
    private var bufferSize by Delegates.notNull<Int>()
    /**
     * 64 buffers, each of the minimum AudioRecord buffer size, created on demand by the pool.
     */
    private val bufferPool by lazy { BufferPool(bufferSize, 64) }
    private val executor by lazy { Executors.newSingleThreadExecutor(NamedThreadFactory("AudioRecorderImpl")) }
    private val bufferPublisher by lazy { PublishSubject.create<BufferPool.PooledBuffer>() }
    private val fftProcessor by lazy { WaveTable(256) }
    @Volatile
    private var recording = false
    @Volatile
    private var initialized = false
    /**
     * Root mean square of the 16-bit samples: sum of squares over byte pairs divided by the sample
     * count, e.g. samples 3 and -4 give sqrt(25 / 2) ≈ 3.54.
     */
    private val volumeSubject by lazy {
        bufferPublisher
            .observeOn(Schedulers.computation())
            .map { pooledBuffer ->
                var sum = 0.0
                for (i in 0 until pooledBuffer.validSize step 2) {
                    val value = ByteUtils2.combineToShort(pooledBuffer.data[i], pooledBuffer.data[i + 1])
                    sum += value * value
                }
                sqrt(1.0 * sum / (pooledBuffer.validSize / 2))
            }
            .publish()
    }
    /**
     * Splits each buffer into bytes, pairs them into shorts, groups 256 samples, keeps at most one
     * group per 80 ms and normalizes it; incomplete pairs or groups are dropped by the size
     * filters.
     */
    private val waveSubject by lazy {
        bufferPublisher
            .observeOn(Schedulers.computation())
            .flatMap { pooledBuffer ->
                Observable.fromIterable(pooledBuffer.data.asList().subList(0, pooledBuffer.validSize))
            }
            .buffer(2)
            .filter {
                it.size == 2
            }
            .map {
                // 对于每两个拼成的数组进行变换
                ByteUtils2.combineToShort(it[0], it[1])
            }
            .buffer(256)
            .filter {
                it.size == 256
            }
            .sample(80, TimeUnit.MILLISECONDS)
            .map {
                normalizeSamples(it)
            }
            .publish()
    }
    /**
     * First access creates the AudioRecord, marks the recorder initialized and sets bufferSize, so
     * reset and release2 only touch the pool or recorder after this has run.
     */
    private val audioRecord by lazy {
        initialized = true
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize)
    }

    override fun start() {
        // Failures from creating or starting the recorder are swallowed; nothing is emitted to
        // subscribers.
        try {
            if (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                // 启动是幂等的
                return
            }
            audioRecord.startRecording()
            // Set before the loop is submitted so its while condition holds on the first check.
            recording = true
            startReadLoop()
        } catch (e: Throwable) {
        }
    }

    private fun startReadLoop() {
        executor.submit { this.readAudioLoop() }
    }

    override fun stop2() {
        if (!recording) {
            return
        }
        // Cleared before taking the lock, so a loop iteration waiting on it sees false, releases
        // its buffer and exits instead of reading from a stopped recorder.
        recording = false
        synchronized(this) {
            audioRecord.stop()
        }
    }

    override fun release2() {
        // Cleared first so the read loop exits; the lock below waits for any in-progress read
        // before stopping and releasing.
        recording = false
        if (!initialized) {
            return
        }
        try {
            synchronized(this) {
                if (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop()
                }
                if (!bufferPublisher.hasComplete()) {
                    bufferPublisher.onComplete()
                }
                audioRecord.release()
            }
        } catch (e: Throwable) {
        }
        executor.shutdown()
        initialized = false
    }

    override fun getBufferObservable(): Observable<BufferPool.PooledBuffer> {
        return bufferPublisher
    }

    override fun getVolumeObservable(): Observable<Double> {
        return volumeSubject.autoConnect()
    }

    override fun getWaveObservable(): Observable<DoubleArray> {
        return waveSubject.autoConnect()
    }

    override fun isRecording(): Boolean {
        return recording
    }

    /**
     * Returns every outstanding buffer to the pool; skipped before initialization because building
     * the pool needs bufferSize.
     */
    override fun reset() {
        if (!initialized) {
            return
        }
        bufferPool.recycleAll()
    }

    /**
     * Each pass may block in obtain, reads under the lock, publishes positive reads, recycles
     * empty reads and, on a negative code, signals onError and ends the loop.
     */
    private fun readAudioLoop() {
        while (recording) {
            val buffer = bufferPool.obtain()
            val readSize = synchronized(this) {
                if (!recording) {
                    // 已经结束录制，不再取buffer
                    buffer.release()
                    // Non-local return out of readAudioLoop through the inline synchronized block.
                    return
                }
                audioRecord.read(buffer.data, 0, buffer.data.size)
            }
            if (readSize > 0) {
                buffer.validSize = readSize
                bufferPublisher.onNext(buffer)
            } else if (readSize == 0) {
                buffer.release()
            } else {
                // onError terminates the subject, so no later buffers reach subscribers.
                bufferPublisher.onError(AudioRecordException(readSize))
                buffer.release()
                break
            }
        }
    }

    // 归一化处理
    private fun normalizeSamples(samples: List<Short>): DoubleArray {
        // Scales each sample by Short.MAX_VALUE, e.g. -16384 becomes about -0.500015, and also
        // hands the array to fftProcessor.
        return DoubleArray(samples.size) {
            (samples[it] * 1.0 / Short.MAX_VALUE)
        }.also { fftProcessor.setTable(it) }
    }
}
