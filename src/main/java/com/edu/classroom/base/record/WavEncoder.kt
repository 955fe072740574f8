/*
 * Builds a 44-byte RIFF/WAVE header, in little-endian byte order, from the format parameters and
 * the summed valid sizes of the given pooled buffers; toByteArray then appends each buffer's valid
 * bytes after it. Sizes are fixed at construction, so the buffers' validSize must not change
 * before toByteArray. The encoder holds the buffers until releaseBuffers returns them to the pool,
 * and finalize does so if that never happened.
 */
package com.edu.classroom.base.record

import android.media.AudioFormat

class WavEncoder(
    sampleRate: Int, channelConfig: Int, audioFormat: Int, audioBuffers: List<BufferPool.PooledBuffer>
) {

    private val header = ByteArray(44)

    private val buffers = audioBuffers

    @Volatile
    private var finished = false

    init {
        header[0] = 'R'.toByte()
        header[1] = 'I'.toByte()
        header[2] = 'F'.toByte()
        header[3] = 'F'.toByte()

        var dataSize = 0

        audioBuffers.forEach {
            dataSize += it.validSize
        }

        // RIFF chunk size is the file size minus the 8 bytes of tag and size field, e.g. 3200 data
        // bytes give 3236 = 0x0CA4, stored as A4 0C 00 00.
        header[4] = ((dataSize + 44 - 8) and 0xff).toByte()
        header[5] = (((dataSize + 44 - 8) shr 8) and 0xff).toByte()
        header[6] = (((dataSize + 44 - 8) shr 16) and 0xff).toByte()
        header[7] = (((dataSize + 44 - 8) shr 24) and 0xff).toByte()
        //WAVE
        header[8] = 'W'.toByte()
        header[9] = 'A'.toByte()
        header[10] = 'V'.toByte()
        header[11] = 'E'.toByte()
        // 'fmt ' chunk
        header[12] = 'f'.toByte()
        header[13] = 'm'.toByte()
        header[14] = 't'.toByte()
        header[15] = ' '.toByte()
        // 4 bytes: size of 'fmt ' chunk
        header[16] = 16
        header[17] = 0
        header[18] = 0
        header[19] = 0
        // format = 1 (integer PCM) or 3 (IEEE float)
        header[20] = (if (audioFormat == AudioFormat.ENCODING_PCM_FLOAT) 3 else 1).toByte()
        header[21] = 0
        // channelCounts
        val channelConfigCount =  when (channelConfig) {
            AudioFormat.CHANNEL_IN_MONO -> 1
            AudioFormat.CHANNEL_IN_STEREO -> 2
            else -> throw IllegalArgumentException("channel config is not valid")
        }
        header[22] = channelConfigCount.toByte()
        header[23] = 0
        // sample rate
        header[24] = (sampleRate and 0xff).toByte()
        header[25] = ((sampleRate shr 8) and 0xff).toByte()
        header[26] = ((sampleRate shr 16) and 0xff).toByte()
        header[27] = ((sampleRate shr 24) and 0xff).toByte()
        // bits per sample
        val sampleSizeInBits = when (audioFormat) {
            AudioFormat.ENCODING_PCM_16BIT -> 16
            AudioFormat.ENCODING_PCM_8BIT -> 8
            AudioFormat.ENCODING_PCM_FLOAT -> 32
            else -> throw IllegalArgumentException("audio format is not valid")
        }
        // byte rate
        val byteRate = sampleRate * sampleSizeInBits * channelConfigCount / 8
        header[28] = (byteRate and 0xff).toByte()
        header[29] = ((byteRate shr 8) and 0xff).toByte()
        header[30] = ((byteRate shr 16) and 0xff).toByte()
        header[31] = ((byteRate shr 24) and 0xff).toByte()

        // block align
        header[32] = (channelConfigCount * sampleSizeInBits / 8).toByte()
        header[33] = 0
        // bits per sample
        header[34] = sampleSizeInBits.toByte()
        header[35] = 0
        // data
        header[36] = 'd'.toByte()
        header[37] = 'a'.toByte()
        header[38] = 't'.toByte()
        header[39] = 'a'.toByte()
        // Data chunk size is exactly the summed validSize of all buffers.
        header[40] = (dataSize and 0xff).toByte()
        header[41] = ((dataSize shr 8) and 0xff).toByte()
        header[42] = ((dataSize shr 16) and 0xff).toByte()
        header[43] = ((dataSize shr 24) and 0xff).toByte()
    }

    // return the buffers to the pool if they were not released explicitly
    protected fun finalize() {
        // Skips buffers already returned through releaseBuffers.
        if (finished) {
            return
        }

        releaseBuffers("sys_gc")
    }

    fun toByteArray(): ByteArray {
        var result = header
        // Each += allocates a new array, leaving header untouched; bytes past validSize are
        // excluded.
        buffers.forEach {
            result += it.data.copyOfRange(0, it.validSize)
        }
        return result
    }

    fun releaseBuffers(source: String) {
        // Releasing an already-available buffer is ignored by the pool, so a repeated call does no
        // harm.
        buffers.toList().forEach { it.release(source) }
        finished = true
    }
}
