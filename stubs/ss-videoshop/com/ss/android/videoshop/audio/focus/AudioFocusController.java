package com.ss.android.videoshop.audio.focus;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for the player library's audio focus controller (the maker's videoshop is not
 * published): holds the music stream's audio focus through the platform's audio manager for one
 * listener, which hears when the focus is gained and lost.
 */
public class AudioFocusController {

    /** Hears the focus changes of a controller. */
    public interface AudioFocusListener {
        /** The focus came (back) to the controller. */
        void onAudioFocusGain(boolean isGain);

        /** The focus went to another player: true for good, false for a while. */
        void onAudioFocusLoss(boolean isLoss);
    }

    private final AudioManager audioManager;
    private AudioFocusListener listener;
    private boolean hasFocus;

    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = change -> {
        AudioFocusListener l = listener;
        if (change == AudioManager.AUDIOFOCUS_GAIN) {
            hasFocus = true;
            if (l != null) {
                l.onAudioFocusGain(true);
            }
        } else if (change == AudioManager.AUDIOFOCUS_LOSS
                || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            hasFocus = change != AudioManager.AUDIOFOCUS_LOSS;
            if (l != null) {
                l.onAudioFocusLoss(change == AudioManager.AUDIOFOCUS_LOSS);
            }
        }
    };

    public AudioFocusController(Context context, AudioFocusListener listener) {
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    /** Asks for the music stream's focus; true when it is held. */
    @SuppressWarnings("deprecation")
    public boolean requestAudioFocus() {
        if (!hasFocus) {
            hasFocus = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return hasFocus;
    }

    /** Gives the focus up; with {@code notifyLoss} the listener hears it as a loss for good. */
    @SuppressWarnings("deprecation")
    public void abandonAudioFocus(boolean notifyLoss) {
        if (hasFocus) {
            audioManager.abandonAudioFocus(focusChangeListener);
            hasFocus = false;
            if (notifyLoss && listener != null) {
                listener.onAudioFocusLoss(true);
            }
        }
    }

    /** Gives the focus up without telling the listener. */
    public void release() {
        abandonAudioFocus(false);
    }
}
