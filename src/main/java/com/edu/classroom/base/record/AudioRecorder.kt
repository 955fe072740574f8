/*
 * Contract for a recorder that streams pooled PCM buffers, with volume and waveform streams
 * derived from them, plus start, stop, reset and release controls.
 */
package com.edu.classroom.base.record

import io.reactivex.Observable

interface AudioRecorder {
    fun getBufferObservable(): Observable<BufferPool.PooledBuffer>
    fun getVolumeObservable(): Observable<Double>
    fun getWaveObservable(): Observable<DoubleArray>
    fun isRecording(): Boolean
    fun reset()
    fun start()
    fun stop2()
    fun release2()
}
