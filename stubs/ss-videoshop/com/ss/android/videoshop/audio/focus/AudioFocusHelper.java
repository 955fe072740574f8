package com.ss.android.videoshop.audio.focus;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for the player library's audio focus helper (the maker's videoshop is not published):
 * holds the audio focus of a stream through the platform's audio manager for one listener.
 */
public class AudioFocusHelper {

    public interface AudioFocusListener {
        void onAudioFocusGain(boolean hasFocus);

        void onAudioFocusLoss(boolean canDuck);
    }

    private final AudioManager audioManager;
    private final AudioFocusListener listener;

    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int change) {
            if (change == AudioManager.AUDIOFOCUS_GAIN) {
                listener.onAudioFocusGain(true);
            } else if (change < 0) {
                listener.onAudioFocusLoss(change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
            }
        }
    };

    public AudioFocusHelper(Context context, AudioFocusListener listener) {
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    public boolean requestAudioFocus(int streamType) {
        return audioManager.requestAudioFocus(focusChangeListener, streamType, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @SuppressWarnings("deprecation")
    public void abandonAudioFocus(boolean notifyLoss) {
        audioManager.abandonAudioFocus(focusChangeListener);
        if (notifyLoss) {
            listener.onAudioFocusLoss(false);
        }
    }
}
