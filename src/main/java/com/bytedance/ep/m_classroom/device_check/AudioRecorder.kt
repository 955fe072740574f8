/*
 * Records microphone audio into a timestamped file in the app's external cache and reports
 * progress until a fixed ten-second limit. startRecording deletes any previous output, configures
 * a MediaRecorder, and starts a Timer that ticks every 200 ms. Each tick reports the elapsed time;
 * on reaching the limit it calls stopRecording, reports the limit and posts onFinished to the main
 * thread. elapsedMillis is written by the timer thread and read by callers, and outputPath stays
 * null until a recording has been started.
 */
package com.bytedance.ep.m_classroom.device_check

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.CoverFileUtils
import com.bytedance.services.apm.api.EnsureManager
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Timer
import java.util.TimerTask

class AudioRecorder(private val progressListener: ProgressListener?,
                    private val finishListener: FinishListener?) {

    private var recorder: MediaRecorder? = null

    var elapsedMillis = 0
        private set
    private var timer: Timer? = null
    private var outputFile: File? = null

    /**
     * With 200 ms ticks the limit is reached on the 50th tick.
     */
    private val maxDurationMillis = 10000

    /**
     * Main-thread handler so onFinished runs on the UI thread, while onProgress is called directly
     * on the Timer thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    val outputPath: String?
        get() {
            return if (outputFile == null) {
                null
            } else outputFile!!.absolutePath
        }

    fun deleteOutputFile() {
        if (outputFile != null) {
            CoverFileUtils.deleteFile(outputFile!!)
        }
    }

    private fun createOutputFile() {
        try {
            outputFile = File(AppHolder.applicationContext.externalCacheDir, createTimestampName() + ".mp3")
        } catch (e: IOException) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    private fun createTimestampName(): String {
        val ts = System.currentTimeMillis()
        val format = SimpleDateFormat("yyyyMMddHHmmss")
        return format.format(java.lang.Long.valueOf(ts))
    }

    /**
     * release runs in finally, so the recorder is freed even when cancel or stop throws.
     */
    fun stopRecording() {
        try {
            timer?.cancel()
            recorder?.stop()
        } catch (t: Throwable) {
            EnsureManager.ensureNotReachHere(t)
        } finally {
            recorder?.release()
        }
    }

    fun startRecording() {
        recorder = MediaRecorder()
        try {
            deleteOutputFile()
            createOutputFile()
            recorder!!.reset()
            recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder!!.setOutputFile(outputFile?.absolutePath)
            recorder!!.prepare()
            recorder!!.start()
        } catch (t: Throwable) {
            EnsureManager.ensureNotReachHere(t)
        }

        elapsedMillis = 0
        timer = Timer()
        // Progress values go 0, 200, ..., 9800, and then 10000 once the tick that brings
        // elapsedMillis to 10000 has stopped recording.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                progressListener?.onProgress(elapsedMillis)
                elapsedMillis += 200
                if (elapsedMillis >= maxDurationMillis) {
                    stopRecording()
                    progressListener?.onProgress(maxDurationMillis)
                    handler.post { finishListener?.onFinished() }
                }
            }
        }, 0, 200)
    }

    interface ProgressListener {
        fun onProgress(millis: Int)
    }

    interface FinishListener {
        fun onFinished()
    }

}
