package com.bytedance.ep.i_supplayer;

/**
 * Events of an {@link ISupPlayer}. Playback states: 0 stopped, 1 playing, 2 paused, 3 error. Load
 * states: 0 unknown, 1 playable, 2 buffering, 3 error.
 */
public interface ISupPlayerListener {
    void onPlaybackStateChanged(int state);

    void onLoadStateChanged(int state);

    void onPrepared();

    void onRenderStart();

    void onVideoSizeChanged(int width, int height);

    void onSeekCompletion(boolean success);

    void onBufferUpdate(int percent);

    void onCompletion();

    void onError(int error, int internalCode, String description);

    void onInfo(int infoType);

    default void onPrepare() {
    }

    default void onVideoStatusException(int status) {
    }

    default void onStreamChanged(int type) {
    }
}
