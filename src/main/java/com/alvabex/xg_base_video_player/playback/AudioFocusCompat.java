/*
 * Process-wide lazy singleton that requests and abandons transient audio focus for music, using
 * AudioFocusRequest on API 26 and above and the older AudioManager calls below. One internal
 * listener is handed to the system and passes each focus change on to every listener added with
 * addListener. A null context is logged and ignored, and a request then returns false.
 */
package com.alvabex.xg_base_video_player.playback;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AudioFocusCompat {
    private static AudioFocusCompat instance;

    public static AudioFocusCompat getInstance() {
        if (instance == null) {
            instance = new AudioFocusCompat();
        }
        return instance;
    }

    private AudioFocusCompat() {

    }

    /**
     * There is no removal method; a listener added twice is notified twice, in the order added.
     */
    private final List<AudioManager.OnAudioFocusChangeListener> listeners = new ArrayList<>();

    public void addListener(AudioManager.OnAudioFocusChangeListener listener) {
        listeners.add(listener);
    }

    // Forwards every focus change to all registered listeners.
    private AudioManager.OnAudioFocusChangeListener focusListener =
            new AudioManager.OnAudioFocusChangeListener() {
              @Override
              public void onAudioFocusChange(int focusChange) {
                  for (AudioManager.OnAudioFocusChangeListener listener: listeners) {
                      listener.onAudioFocusChange(focusChange);
                  }
              }
            };

    public void abandonAudioFocus(final Context context) {
        if (context == null) {
            Log.e("AudioFocusCompat", "we abandon audio focus with a valid context!");
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest.Builder afrBuilder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            am.abandonAudioFocusRequest(afrBuilder.setOnAudioFocusChangeListener(focusListener).build());
        } else {
            am.abandonAudioFocus(focusListener);
        }
    }

    public boolean requestAudioFocus(final Context context) {
        if (context == null) {
            Log.e("AudioFocusCompat", "we request audio focus with a valid context!");
            return false;
        }
        boolean hasFocus = false;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest.Builder afrBuilder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // STREAM_MUSIC is set as a legacy stream type so API 26 and above ask for the same
            // stream as the older branch. Only AUDIOFOCUS_REQUEST_GRANTED counts as true; any
            // other result gives false.
            hasFocus = am.requestAudioFocus(afrBuilder.setAudioAttributes(
                    new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build()).setOnAudioFocusChangeListener(focusListener)
                    .build()) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            hasFocus = am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return hasFocus;
    }
}
