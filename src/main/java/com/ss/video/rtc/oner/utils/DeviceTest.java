/*
 * Runs two separate device tests. The playback test loops a file through a MediaPlayer. The
 * recording test opens a 16 kHz mono 16-bit AudioRecord and starts a worker thread that reads
 * samples and tracks the peak absolute value. After each interval it scales the peak to 0..255 and
 * passes it to whichever handler is still referenced. Each start first stops the same test, so one
 * instance holds at most one player and one recorder, and release stops both.
 */
package com.ss.video.rtc.oner.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.handler.MultiRoomEngineHandler;
import com.ss.video.rtc.oner.handler.OnerEngineHandler;

import java.lang.ref.WeakReference;

/**
 * Checks the devices before a call: plays a file through the speaker, or records from the
 * microphone and reports its volume (0 to 255) to the handler at the interval asked for.
 */
public class DeviceTest {
    private static final String TAG = "DeviceTest";
    private static final int SAMPLE_RATE = 16000;

    /**
     * Handlers are held weakly so that a test left running does not keep them alive. Each
     * constructor fills one reference and leaves the other empty.
     */
    private final WeakReference<OnerEngineHandler> mEngineHandler;
    private final WeakReference<MultiRoomEngineHandler> mMultiRoomHandler;
    private MediaPlayer mPlayer;
    private AudioRecord mRecorder;
    private Thread mRecordThread;
    /**
     * Volatile because the worker thread polls it to decide when to leave its loop.
     */
    private volatile boolean mRecording = false;

    public DeviceTest(OnerEngineHandler handler) {
        mEngineHandler = new WeakReference<>(handler);
        mMultiRoomHandler = new WeakReference<>(null);
    }

    public DeviceTest(MultiRoomEngineHandler handler) {
        mEngineHandler = new WeakReference<>(null);
        mMultiRoomHandler = new WeakReference<>(handler);
    }

    public synchronized void startPlaybackDeviceTest(String filePath) {
        stopPlaybackDeviceTest();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(filePath);
            mPlayer.setLooping(true);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            OnerLogUtil.w(TAG, "playback device test failed : " + e);
            // Releases a half-built player, for example one whose data source failed, and clears
            // the field so the next start begins fresh.
            stopPlaybackDeviceTest();
        }
    }

    public synchronized void stopPlaybackDeviceTest() {
        if (mPlayer != null) {
            try {
                // stop throws IllegalStateException if the player never reached a prepared or
                // started state. That exception is ignored so release still runs.
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public synchronized void startAudioRecordingDeviceTest(int indicationInterval) {
        stopAudioRecordingDeviceTest();
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // Fallback when the minimum-size query fails: 16000 / 10 * 2 = 3200 bytes, which holds 100
        // ms of 16-bit mono audio.
        if (bufferSize <= 0) {
            bufferSize = SAMPLE_RATE / 10 * 2;
        }
        try {
            mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            mRecorder.startRecording();
        } catch (Exception e) {
            OnerLogUtil.w(TAG, "recording device test failed : " + e);
            stopAudioRecordingDeviceTest();
            return;
        }
        // The thread captures its own reference because stopAudioRecordingDeviceTest nulls the
        // field.
        final AudioRecord recorder = mRecorder;
        // Intervals under 10 ms are raised to 10, so 0 or a negative value does not report after
        // every read.
        final int interval = Math.max(indicationInterval, 10);
        // Two bytes per 16-bit sample, so a 3200-byte buffer holds 1600 samples.
        final short[] samples = new short[bufferSize / 2];
        mRecording = true;
        mRecordThread = new Thread(() -> {
            long lastReport = System.currentTimeMillis();
            int peak = 0;
            while (mRecording) {
                int read = recorder.read(samples, 0, samples.length);
                for (int i = 0; i < read; i++) {
                    peak = Math.max(peak, Math.abs((int) samples[i]));
                }
                long now = System.currentTimeMillis();
                if (now - lastReport >= interval) {
                    // Scales the peak to 0..255. A peak of 16384 gives 16384 * 255 / 32767 = 127,
                    // and -32768 has an absolute value of 32768, which still gives 255.
                    reportVolume(peak * 255 / Short.MAX_VALUE);
                    peak = 0;
                    lastReport = now;
                }
                // A read that returns zero or a negative error code waits one interval instead of
                // spinning, and the loop above adds nothing for it.
                if (read <= 0) {
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        // Interruption from stopAudioRecordingDeviceTest ends the thread while it
                        // sleeps.
                        return;
                    }
                }
            }
        }, TAG);
        mRecordThread.start();
    }

    public synchronized void stopAudioRecordingDeviceTest() {
        mRecording = false;
        if (mRecordThread != null) {
            mRecordThread.interrupt();
            mRecordThread = null;
        }
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (IllegalStateException ignored) {
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void release() {
        stopPlaybackDeviceTest();
        stopAudioRecordingDeviceTest();
    }

    private void reportVolume(int volume) {
        // A single entry with an empty uid carries the level, and the same value is passed as the
        // total volume.
        AudioVolumeInfo[] speakers = new AudioVolumeInfo[]{new AudioVolumeInfo("", volume)};
        OnerEngineHandler engineHandler = mEngineHandler.get();
        if (engineHandler != null) {
            engineHandler.onAudioVolumeIndication(speakers, volume);
        }
        MultiRoomEngineHandler multiRoomHandler = mMultiRoomHandler.get();
        if (multiRoomHandler != null) {
            multiRoomHandler.onAudioVolumeIndication(speakers, volume);
        }
    }
}
