/*
 * Requests audio focus for the music stream when the lifecycle owner resumes and gives it up when
 * the owner pauses. Both calls pass the same focusListener, so the abandon matches the earlier
 * request. Both steps do nothing while no AudioManager is held.
 */
package com.edu.classroom.rtc.api;

import android.media.AudioManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 页面恢复时申请音频焦点，暂停时释放音频焦点
 */
public class AudioModel implements LifecycleObserver {
    private AudioManager audioManager;
    private static final String logTag = AudioModel.class.getSimpleName();
    AudioManager.OnAudioFocusChangeListener focusListener;

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        requestAudioFocus();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    private boolean requestAudioFocus() {
        if (audioManager == null) {
            return false;
        }
        int focusRequest = audioManager.requestAudioFocus(
                focusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        // Only AUDIOFOCUS_REQUEST_GRANTED yields true, and any other result gives false; onResume
        // ignores this value, so a refused request is not retried or reported.
        return focusRequest == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

    }
}
